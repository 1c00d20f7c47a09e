package ui.audio

import androidx.compose.runtime.State
import app.core.audio.AudioPlayerState

internal class SliderSync(
    private val setSliderValue: (Long) -> Unit,
    private val playerState: AudioPlayerState,
    private val isDragged: State<Boolean>,
) {
    // Follows the playback position only while the user is not dragging the slider.
    suspend fun sync() {
        // isDragged is read on every call, so a drag that starts later stops syncing.
        if (!isDragged.value) {
            setSliderValue(playerState.currentPosition)
        }
    }
}
