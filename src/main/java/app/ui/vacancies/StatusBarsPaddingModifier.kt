/*
 * Pads a modifier by the status bar insets, passing only applyTop.
 */
package app.ui.vacancies

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

/**
 * Call it on a Modifier during composition to get the padded Modifier.
 */
private val StatusBarsPaddingModifier: @Composable Modifier.() -> Modifier =
	{
		padding(
			rememberInsetsPaddingValues(
				LocalWindowInsets.current.statusBars,
				applyTop = true
			)
		)
	}
