/*
 * Draws a suggestions tab title as upper-cased text in the button style. It can add a small badge
 * aligned to the top of the row. Tabs other than All and My never get a badge.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.common.BadgeSmall
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.getContentOrNull
import common.t
import core.session.Badges

internal class SuggestionsScreenTabTitle(
    private val tab: SuggestionTab,
    private val state: GrState<ErrorWithMsg, Badges>?,
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.Top) {
            Text(
                text = stringResource(tab.titleResId).uppercase(),
                style = t.button,
            )
            // A badge appears only when the loaded Badges content has a non-null count for this
            // tab: suggestionAll for All, suggestionMy for My. If getContentOrNull gives nothing,
            // no badge is drawn.
            when {
                tab == SuggestionTab.All &&
                        state.getContentOrNull()?.suggestionAll != null ->
                    BadgeSmall(Modifier.align(Alignment.Top).padding(start = 4.dp))
                tab == SuggestionTab.My &&
                        state.getContentOrNull()?.suggestionMy != null ->
                    BadgeSmall(Modifier.align(Alignment.Top).padding(start = 4.dp))
            }
        }
    }
}
