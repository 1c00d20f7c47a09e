/*
 * Pads a modifier by the navigation bar insets, on only the sides whose flags are true.
 */
package app.ui.vacancies

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

private val NavigationBarsPaddingModifier: @Composable Modifier.(
	start: Boolean,
	end: Boolean,
	bottom: Boolean
) -> Modifier =
	{ start, end, bottom ->
		padding(
			rememberInsetsPaddingValues(
				insets = LocalWindowInsets.current.navigationBars,
				applyStart = start,
				applyEnd = end,
				applyBottom = bottom
			)
		)
	}
