/*
 * Same behaviour as NavigationBarsPadding1: pads by navigation bar insets on the chosen start, end
 * and bottom edges only.
 */
package ui.profile

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

fun Modifier.NavigationBarsPadding2(
    start: Boolean,
    end: Boolean,
    bottom: Boolean
): Modifier = composed {
    // Flags run start, top, end, bottom, with top fixed to false.
    padding(
        rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars, start, false, end, bottom)
    )
}
