package app.ui.vacancies

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads by the navigation bar insets on the chosen sides; the top is never padded.
class NavigationBarsPaddingA(private val start: Boolean, private val end: Boolean, private val bottom: Boolean) {

    /**
     * Composed, because the insets come from a composition local where the modifier is applied.
     */
    operator fun invoke(modifier: Modifier): Modifier = modifier.composed {
        // Positional flags are start, top, end, bottom; false always leaves the top unpadded.
        val insetPaddingValues = rememberInsetsPaddingValues(
            LocalWindowInsets.current.navigationBars,
            start,
            false,
            end,
            bottom
        )
        padding(insetPaddingValues)
    }
}
