package app

import android.app.Application
import android.app.Notification
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import app.core.audio.AudioPlayerState
import app.core.audio.Playing
import app.core.audio.SeekTo
import app.ui.audio.AudioTab
import audiotrack.RealTimeAudioTrack
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.AppTest
import ui.Screen

/** ExoPlayer plays the stand-in's files; the host's audio output plays them in real time. */
@Config(shadows = [RealTimeAudioTrack::class])
class AudioPlayerTest : AppTest() {
    private val newestPodcast = "Firemný podcast 23: Čo prinesie budúci rok"

    private fun playButtons() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasScrollToIndexAction()))

    /** The system's part: starts the service that the app asked for. */
    private fun startRequestedService(): AudioPlayerService {
        val app = shadowOf(ApplicationProvider.getApplicationContext<Application>())
        val intent = generateSequence { app.nextStartedService }.first { it.component?.className == AudioPlayerService::class.java.name }
        return Robolectric.buildService(AudioPlayerService::class.java, intent).create().startCommand(0, 1).get()
    }

    /** Waits with the main thread's clock running, which the service's position updates need. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "not met; player: ${appState.value().audioPlayer}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun waitForPlayer(condition: (AudioPlayerState?) -> Boolean) = waitFor { condition(appState.value().audioPlayer) }

    @Test
    fun playSeekAndStopAPodcast() {
        logIn()
        launch(Screen.Audio(AudioTab.Podcast)).use {
            waitForText(newestPodcast)
            playButtons()[0].performClick()
            val service = startRequestedService()
            waitForPlayer { it is Playing && it.currentPosition >= 1500 }
            assertEquals(4545L, appState.value().audioPlayer!!.duration)
            waitForText("left", substring = true)

            val slider = compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress))
            slider.performTouchInput { down(center); moveTo(percentOffset(0.1f, 0.5f)) }
            compose.waitForIdle()
            slider.performTouchInput { up() }
            waitForPlayer { it is SeekTo }
            waitForPlayer { it is Playing && it.currentPosition < 1500 }
            val title = shadowOf(service).lastForegroundNotification.extras.getCharSequence(Notification.EXTRA_TITLE)
            assertEquals(newestPodcast, title.toString())

            playButtons()[0].performClick()
            waitForPlayer { it == null }
            waitFor { shadowOf(service).isStoppedBySelf }
            assertTrue(shadowOf(service).isForegroundStopped)
        }
    }

    @Test
    fun aStreamThatFailsShowsThePlayerError() {
        logIn()
        launch(Screen.Audio(AudioTab.Radio)).use {
            waitForText("Rádio Archív")
            playButtons()[2].performScrollTo().performClick()
            val service = startRequestedService()
            waitFor { appState.value().audioPlayerError != null }
            waitForPlayer { it == null }
            waitForText("Playback error", substring = true)
            assertTrue(shadowOf(service).isStoppedBySelf)
        }
    }

    @Test
    fun aRadioThatEndsClearsThePlayerAndStopsTheService() {
        logIn()
        launch(Screen.Audio(AudioTab.Radio)).use {
            waitForText("Rádio Závod")
            playButtons()[1].performClick()
            val service = startRequestedService()
            waitForPlayer { it is Playing && it.record.name == "Rádio Závod" }
            waitForPlayer { it == null }
            waitFor { shadowOf(service).isStoppedBySelf }
        }
    }
}
