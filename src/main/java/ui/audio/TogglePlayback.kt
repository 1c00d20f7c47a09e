/*
 * Click handler that resets the slider to zero, then stops or plays.
 */
package ui.audio

import app.core.audio.AudioPlayerState
import app.core.audio.Loading
import app.core.audio.Playing

internal class TogglePlayback(
    private val setSliderValue: (Long) -> Unit,
    private val playerState: AudioPlayerState?,
    private val isCurrent: Boolean,
    private val onStop: () -> Unit,
    private val onPlay: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        setSliderValue(0)

        when {
            playerState is Playing && isCurrent -> onStop()
            // A playing but non-current row also plays; while loading, a click only resets the
            // slider.
            playerState !is Loading -> onPlay()
        }
    }
}
