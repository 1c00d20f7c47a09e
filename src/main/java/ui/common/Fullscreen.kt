/*
 * Shows composable content in a separate full-screen window above the current view, passing the
 * safe-drawing insets as padding. The window is created once per composition, shown when the
 * effect starts and torn down when Fullscreen leaves composition. After every applied
 * recomposition, onDismiss is pushed to the window.
 */
package ui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCompositionContext
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalView

@Composable
fun Fullscreen(onDismiss: () -> Unit, content: @Composable (PaddingValues) -> Unit) {
    val view = LocalView.current
    val paddingValues by rememberUpdatedState(WindowInsets.safeDrawing.asPaddingValues())
    val currentContent by rememberUpdatedState(content)
    // Links the new window's composition to this one so it inherits composition locals such as the
    // theme.
    val parent = rememberCompositionContext()
    // Built once: later onDismiss values arrive through updateParameters, and the latest content
    // and padding are read through their updated states.
    val fullscreenView = remember {
        FullscreenLayout(parent, view, onDismiss) {
            currentContent(paddingValues)
        }
    }

    DisposableEffect(fullscreenView) {
        fullscreenView.show()

        onDispose {
            fullscreenView.dispose()
        }
    }

    // Runs after each applied recomposition so a back press always calls the newest onDismiss.
    SideEffect {
        fullscreenView.updateParameters(onDismiss)
    }
}
