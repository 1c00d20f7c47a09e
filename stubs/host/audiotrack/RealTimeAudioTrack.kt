/*
 * A stand-in for the phone's audio output, for the host side only (tests under Robolectric). The
 * stock shadow counts every written frame as played at once, so ExoPlayer would see a whole file
 * played the moment it is written. Here the playback head moves with the wall clock while the
 * track plays (at the track's sample rate) and never passes what was written, as on a device.
 * It is not part of the app.
 */
package audiotrack

import android.media.AudioTrack
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowAudioTrack

@Implements(AudioTrack::class)
class RealTimeAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var playedFrames = 0L
    private var playingSince = -1L

    private fun head(): Long {
        val running = if (playingSince < 0) 0 else (System.nanoTime() - playingSince) * track.sampleRate / 1_000_000_000L
        return minOf(super.getPlaybackHeadPosition().toLong(), playedFrames + running)
    }

    @Implementation
    protected fun native_start() {
        if (playingSince < 0) playingSince = System.nanoTime()
    }

    @Implementation
    protected fun native_pause() {
        playedFrames = head()
        playingSince = -1
    }

    @Implementation
    override fun flush() {
        super.flush()
        playedFrames = 0
        if (playingSince >= 0) playingSince = System.nanoTime()
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = head().toInt()
}
