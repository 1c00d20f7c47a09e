/*
 * Holds one reusable composable lambda that draws KiaLoading stretched to fill all the space its
 * parent allows.
 */
package app.ui.overview

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ui.common.KiaLoading

object ComposableSingletonsCanteen {
    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        KiaLoading(
            Modifier.fillMaxSize(),
        )
    }
}
