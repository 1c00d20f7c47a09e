/*
 * Draws the 40dp playback button for one list row, choosing between a small spinner, a stop icon
 * and a play icon based on the shared player state.
 */
package ui.audio

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.core.audio.AudioPlayerState
import app.core.audio.Loading
import app.core.audio.Playing
import sk.tormefen.emp.app.R
import ui.common.KiaProgress

internal class PlaybackIconContent(
    private val playerState: AudioPlayerState?,
    private val isCurrent: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Box(modifier = Modifier.size(40.dp), contentAlignment = Alignment.Center) {
            // Only the row marked current reflects the player state; a null state, or any other
            // row, shows play.
            if (playerState != null && isCurrent) {
                // Loading shows a 16dp spinner, Playing shows stop, and any other state falls back
                // to play.
                when (playerState) {
                    is Loading -> KiaProgress(
                        modifier = Modifier.size(16.dp),
                        strokeWidth = 2.dp,
                    )

                    is Playing -> Icon(painterResource(R.drawable.ic_stop), contentDescription = "")
                    else -> Icon(painterResource(R.drawable.ic_play), contentDescription = "")
                }
            } else {
                Icon(painterResource(R.drawable.ic_play), contentDescription = "")
            }
        }
    }
}
