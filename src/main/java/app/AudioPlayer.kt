/*
 * Starts the audio player service for a record by serializing it to JSON into an intent extra,
 * using a foreground start on Android O and newer.
 */
package app

import android.content.Context
import android.content.Intent
import android.os.Build
import app.core.audio.Record
import app.core.audio.RecordWrapper
import core.gson

private const val NOTIFICATION_ID = 666
private const val NOTIFICATION_CHANNEL_PLAYER = "NOTIFICATION_CHANNEL_PLAYER"

private const val RECORD_EXTRA_TAG = "record"

fun Context.startPlayerService(record: Record) {
    val it = Intent(this, AudioPlayerService::class.java)
    // The receiving service must read this same key and parse a RecordWrapper back.
    it.putExtra(RECORD_EXTRA_TAG, gson.toJson(RecordWrapper(record)))

    // From Android O on, the started service must call startForeground promptly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        startForegroundService(it)
    else
        startService(it)
}
