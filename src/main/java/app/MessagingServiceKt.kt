/*
 * Posts push notifications on one app channel. On Android O and later, createNotificationChannel
 * must have run before notify, because both rely on CHANNEL_ID.
 */
package app

import android.annotation.SuppressLint
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlin.random.Random
import sk.tormefen.emp.app.R

private const val CHANNEL_ID = "sk.tormefen.emp.notification_channel"

/**
 * Notification channels exist only from Android O, so older versions skip this step. Creating a
 * channel that already exists keeps the user's settings for it.
 */
fun Application.createNotificationChannel() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val name = getString(R.string.notification_channel_title)
        val importance = NotificationManager.IMPORTANCE_HIGH
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        val notificationManager: NotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }
}

@SuppressLint("MissingPermission")
internal fun notify(context: Context, title: String, message: String, pendingIntent: PendingIntent) {
    val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_kia_notification)
        .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
        .setContentTitle(title)
        .setContentText(message)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)

    with(NotificationManagerCompat.from(context)) {
        // A random id keeps each push as its own notification instead of replacing the previous
        // one. Auto-cancel removes it once it is tapped.
        notify(Random.nextInt(), builder.build())
    }
}
