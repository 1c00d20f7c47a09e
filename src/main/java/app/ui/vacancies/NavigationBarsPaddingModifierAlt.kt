/*
 * Same navigation bar padding, with the insets passed by position rather than by name.
 */
package app.ui.vacancies

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Start, end and bottom each switch one side on; no applyTop is passed, so top follows the library
 * default.
 */
private val NavigationBarsPaddingModifierAlt: @Composable Modifier.(
	start: Boolean,
	end: Boolean,
	bottom: Boolean
) -> Modifier =
	{ start, end, bottom ->
		padding(
			rememberInsetsPaddingValues(
				LocalWindowInsets.current.navigationBars,
				applyStart = start,
				applyEnd = end,
				applyBottom = bottom
			)
		)
	}
