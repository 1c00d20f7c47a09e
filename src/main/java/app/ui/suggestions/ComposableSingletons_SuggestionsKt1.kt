/*
 * Keeps one composable lambda as a singleton field that draws the suggestions title as a single
 * line of h6 text inside a row.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

/**
 * weight(1f) needs the RowScope receiver and gives the title the row's leftover width. With
 * maxLines = 1 and Ellipsis, a long title is cut off with an ellipsis.
 */
internal object ComposableSingletons_SuggestionsKt {
	// Title shown in the suggestions toolbar
	internal var lambda_1: @Composable RowScope.() -> Unit = {
			Text(
						text = stringResource(
										id = sk.tormefen.emp.app.R.string.suggestion_title),
						modifier = Modifier
								.padding(end = 16.dp)
								.weight(weight = 1.0f),
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
						style = MaterialTheme.typography.h6)
	}
}
