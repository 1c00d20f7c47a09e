/*
 * Plays one audio record, received as JSON in the start intent, through ExoPlayer and keeps a
 * media notification tied to it. onCreate builds the player and a PlayerNotificationManager whose
 * adapter reads the title and description fields and whose listener moves the service in and out
 * of the foreground. Each onStartCommand decodes the record and replaces the player listener with
 * one that maps ExoPlayer states to AudioMsg player-state messages. It also restarts a
 * once-per-second position ticker and starts playing the record's URL. A coroutine collecting the
 * audioPlayer part of appState updates the notification text and applies seeks; when that part
 * becomes null, it releases the player and stops the service.
 */
package app

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.IBinder

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import app.core.audio.AudioMsg
import app.core.audio.Loading
import app.core.audio.Playing
import app.core.audio.Record
import app.core.audio.RecordWrapper
import app.core.audio.SeekTo

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.util.NotificationUtil

import com.google.gson.reflect.TypeToken

import common.logFirebaseEvent
import common.core.flow

import core.gson

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import sk.tormefen.emp.app.R

import ui.MainActivity

class AudioPlayerService : Service() {

    /**
     * MainScope dispatches on the main thread; both jobs below are launched here, and
     * releasePlayer cancels the whole scope.
     */
    private var coroutineScope: CoroutineScope = MainScope()
    /**
     * Collector of appState, cancelled and relaunched on every start command so only one collects
     * at a time.
     */
    private var observerJob: Job? = null
    /**
     * Ticker that reports Playing positions; it is replaced per start command because it captures
     * that command's record.
     */
    private var currentPositionJob: Job? = null
    /**
     * Kept so the next start command can remove this listener before adding one bound to a new
     * record.
     */
    private var playerListener: Player.Listener? = null

    var exoPlayer: ExoPlayer? = null
    var notificationManager: PlayerNotificationManager? = null
    /**
     * Both texts are read by the description adapter whenever the notification is rebuilt and are
     * set by the appState collector.
     */
    var notificationTitle: String = ""
    var notificationDescription: String = ""

    override fun onCreate() {
        super.onCreate()

        val renderersFactory = DefaultRenderersFactory(this)
        // handleAudioFocus true makes ExoPlayer request audio focus itself and react when it is
        // lost.
        exoPlayer = ExoPlayer
            .Builder(this, renderersFactory)
            .build()
            .also { player ->
                player.setAudioAttributes(
                    AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MUSIC)
                        .build(),
                    /* handleAudioFocus= */ true,
                )
                // Holds wake and Wi-Fi locks during playback so a network stream keeps loading
                // with the screen off.
                player.setWakeMode(C.WAKE_MODE_NETWORK)
                player.setForegroundMode(false)
            }

        // The notification id given here is the one later passed to onNotificationPosted and used
        // for startForeground.
        val notificationBuilder = PlayerNotificationManager.Builder(this, 666, "NOTIFICATION_CHANNEL_PLAYER")
            .setChannelImportance(NotificationUtil.IMPORTANCE_DEFAULT)
            .setChannelNameResourceId(R.string.audio_notification_channel_title)
            .setChannelDescriptionResourceId(R.string.audio_notification_channel_description)
            .setMediaDescriptionAdapter(object : PlayerNotificationManager.MediaDescriptionAdapter {
                override fun getCurrentContentTitle(player: Player): String = notificationTitle

                // FLAG_IMMUTABLE is required for pending intents on Android 12 and later; tapping
                // the notification opens MainActivity.
                override fun createCurrentContentIntent(player: Player): PendingIntent? =
                    PendingIntent.getActivity(
                        this@AudioPlayerService, 0,
                        Intent(this@AudioPlayerService, MainActivity::class.java),
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )

                override fun getCurrentContentText(player: Player): String? = notificationDescription

                // The bitmap is returned directly and the callback is never used, so the large
                // icon is always the drawn default cover.
                override fun getCurrentLargeIcon(
                    player: Player,
                    callback: PlayerNotificationManager.BitmapCallback,
                ): Bitmap? = getDefaultCover()
            })
            .setNotificationListener(object : PlayerNotificationManager.NotificationListener {
                override fun onNotificationPosted(
                    notificationId: Int,
                    notification: Notification,
                    ongoing: Boolean
                ) {
                    super.onNotificationPosted(notificationId, notification, ongoing)
                    // An ongoing notification means active playback, so the service runs in the
                    // foreground; otherwise it leaves the foreground but keeps the notification
                    // shown.
                    if (ongoing) {
                        startForeground(notificationId, notification)
                    } else {
                        stopForeground(false)
                    }
                }

                override fun onNotificationCancelled(
                    notificationId: Int,
                    dismissedByUser: Boolean
                ) {
                    // Cancelling the notification (stop action or dismissal) clears the player
                    // state, removes the notification and stops the service.
                    super.onNotificationCancelled(notificationId, dismissedByUser)
                    send(AudioMsg.SetPlayerState(null))
                    stopForeground(true)
                    stopSelf()
                }
            })

        notificationManager = notificationBuilder.build()
        // Of the transport buttons, only stop is enabled.
        notificationManager?.apply {
            setSmallIcon(R.drawable.ic_kia_notification)
            setUseRewindAction(false)
            setUseFastForwardAction(false)
            setUsePreviousAction(false)
            setUseNextAction(false)
            setUseNextActionInCompactView(false)
            setUsePreviousActionInCompactView(false)
            setUsePlayPauseActions(false)
            setUseStopAction(true)
            setPriority(NotificationCompat.PRIORITY_HIGH)
            setBadgeIconType(NotificationCompat.BADGE_ICON_LARGE)
            setColorized(true)
            setVisibility(Notification.VISIBILITY_PUBLIC)

            // Attaching the player makes the manager post and update the notification as the
            // player state changes.
            setPlayer(exoPlayer)
        }
    }

    /**
     * The JvmName keeps the generated getter from clashing with the private getDefaultCover
     * function, which has the same JVM signature.
     */
    @get:JvmName("defaultCoverBitmap")
    private val defaultCover: Bitmap? by lazy {
        (ContextCompat.getDrawable(this, R.drawable.ic_kia_notification))?.let {
            // mutate gives this wrapper its own state, so drawing here does not change the
            // drawable shared through resources.
            val drawable = DrawableCompat.wrap(it).mutate()

            // The lazy value is drawn once into a 450×450 bitmap, scaled to fill it, and is null
            // if the drawable cannot be loaded.
            Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888).also { bitmap ->
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
            }
        }
    }

    private fun getDefaultCover(): Bitmap? {
        return defaultCover
    }

    /**
     * Started-only service; binding is not supported.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        // A missing or empty extra leaves value null, which skips playback setup while the
        // appState observer below is still installed.
        val value = intent?.getStringExtra("record")
            ?.let { gson.fromJson<RecordWrapper>(it, object : TypeToken<RecordWrapper>() {}.type) }
            ?.value

        value?.let { record ->
            (record as? Record.Podcast)?.run {
                logFirebaseEvent("click_on_podcast", mapOf("id" to id.value, "name" to name))
            }

            exoPlayer?.run {
                // Without this removal an older listener would keep reporting states under its own
                // record.
                playerListener?.run {
                    removeListener(this)
                }

                val listener = object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        super.onPlaybackStateChanged(playbackState)
                        // Duration is C.TIME_UNSET while unknown, so an early Loading state can
                        // carry that value instead of a length in milliseconds.
                        when (playbackState) {
                            Player.STATE_BUFFERING -> {
                                send(
                                    AudioMsg.SetPlayerState(
                                        Loading(
                                            record = record,
                                            duration = duration,
                                            currentPosition = currentPosition,
                                        )
                                    )
                                )
                            }

                            Player.STATE_READY -> {
                                // A ready but paused player reports no player state.
                                if (playWhenReady) {
                                    send(
                                        AudioMsg.SetPlayerState(
                                            Playing(
                                                record = record,
                                                duration = duration,
                                                currentPosition = currentPosition,
                                            )
                                        )
                                    )
                                } else {
                                    send(AudioMsg.SetPlayerState(null))
                                }
                            }

                            Player.STATE_ENDED -> {
                                // Detaching the notification at the end lets it stop being
                                // ongoing.
                                notificationManager?.setPlayer(null)
                                send(AudioMsg.SetPlayerState(null))
                            }

                            // IDLE is ignored so the stop() issued before loading a new item does
                            // not clear the reported state.
                            Player.STATE_IDLE -> Unit
                            else -> send(AudioMsg.SetPlayerState(null))
                        }
                    }

                    override fun onPlayerError(error: PlaybackException) {
                        super.onPlayerError(error)
                        // On error the notification is detached and a localized error text joined
                        // with the exception message is reported.
                        notificationManager?.setPlayer(null)
                        send(AudioMsg.SetPlayerError(getString(R.string.audio_error) + " - " + error.message?.toString()))
                    }
                }

                addListener(listener)
                playerListener = listener
            }

            currentPositionJob?.cancel()
            // After one second, and then every second, a Playing state is sent while the player is
            // actually playing; three seconds into a track that state carries a currentPosition of
            // about 3000 ms.
            currentPositionJob = coroutineScope.launch {
                if (!isActive) return@launch
                delay(1000)

                while (true) {
                    exoPlayer?.run {
                        if (isPlaying) {
                            send(
                                AudioMsg.SetPlayerState(
                                    Playing(
                                        record = record,
                                        duration = duration,
                                        currentPosition = currentPosition,
                                    )
                                )
                            )
                        }
                    }

                    // delay throws when the job is cancelled, so the loop also ends that way.
                    if (isActive) delay(1000) else break
                }
            }

            exoPlayer?.run {
                // Playback in progress is stopped before the media item is replaced.
                if (isPlaying) {
                    stop()
                }
                val mediaSource = MediaItem.fromUri(Uri.parse(record.url))
                setMediaItem(mediaSource)
                prepare()
                // DEFAULT seek parameters seek to the exact requested position.
                setSeekParameters(SeekParameters.DEFAULT)
                // play sets playWhenReady, so the READY callback reports Playing rather than a
                // null state.
                play()
            }
        }

        observerJob?.cancel()
        observerJob = coroutineScope.launch {
            // distinctUntilChanged means the block runs only when the audioPlayer value differs by
            // equals from the previous one.
            appState.flow
                .map { it.audioPlayer }
                .distinctUntilChanged()
                .collect {
                    if (it != null) {
                        notificationTitle = it.record.name
                        notificationDescription = it.record.description ?: ""

                        if (it is SeekTo) {
                            // SeekTo carries the target position in milliseconds.
                            exoPlayer?.seekTo(it.currentPosition)
                        }
                    } else {
                        // A null audioPlayer ends the session: the player is released, the
                        // notification removed and the service stopped.
                        releasePlayer()
                        stopForeground(true)
                        stopSelf()
                    }
                }
        }

        // NOT_STICKY keeps the system from restarting the service after it is killed, since there
        // would be no record to replay.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // releasePlayer can run a second time here after the observer already ran it, so failures
        // are swallowed and super.onDestroy still runs.
        try {
            releasePlayer()
        } catch (e: Throwable) {
            // ignored
        }
        super.onDestroy()
    }

    /**
     * The coroutines are cancelled first so no ticker or collector touches the player after it is
     * released; then the notification is detached and the player released.
     */
    fun releasePlayer() {
        coroutineScope.cancel()
        notificationManager?.setPlayer(null)
        notificationManager = null
        exoPlayer?.release()
    }
}
