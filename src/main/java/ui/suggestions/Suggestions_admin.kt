/*
 * Shows the admin list of user suggestions with a category filter in a modal bottom sheet. The
 * screen reads the categories and admin suggestions from the shared store S and derives the
 * displayed list from both. On composition it sends a request for admin suggestions. The toolbar
 * button opens or closes the sheet, and Back closes it while it is expanded. SuggestionItem draws
 * each entry as a card with an initials avatar.
 */
package ui.suggestions

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.core.chat.ChatId
import app.core.suggestions.AdminSuggestions
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.SuggestionMsg
import app.core.suggestions.defaultSuggestionCategory
import app.ui.suggestions.SuggestionToolbar

import common.C
import common.EffectSend
import common.SH
import common.T
import common.value

import core.S
import core.suggestionFilterCategories
import core.adminSuggestions

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.theme.blueLight
import ui.theme.iconBlue

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SuggestionsAdminScreen(goToChat: (ChatId, String?, String?, SuggestionFilterCategoryId) -> Unit) {
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            val categories = value(S.suggestionFilterCategories)
            val adminSuggestions = value(S.adminSuggestions)
            // The displayed list is built by SuggestionsStateProvider from both store values, so a
            // change to either the suggestions or the selected category produces a new list.
            val suggestions = derivedStateOf(SuggestionsStateProvider(adminSuggestions, categories)).value
            val scope = rememberCoroutineScope()
            // Rejecting HalfExpanded keeps the sheet either fully hidden or fully expanded; show()
            // and swipes cannot leave it half open.
            val state = rememberModalBottomSheetState(
                ModalBottomSheetValue.Hidden,
                confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
            )
            val scrimColor = C.primary.copy(alpha = 0.25f)
            // hide() is a suspend function, so it is launched in the composition's scope. The
            // returned Job lets the lambda be used directly as an expression in the if/else
            // branches below.
            val closeSheetAction: () -> Job = { scope.launch { state.hide() } }
            // Back is intercepted only while the sheet is expanded. In any other state it falls
            // through to normal navigation.
            BackHandler(state.currentValue == ModalBottomSheetValue.Expanded) { closeSheetAction() }


            // Sends the admin suggestions request through EffectSend from composition, so the list
            // is requested when this screen is shown.
            EffectSend(SuggestionMsg.GetAdminSuggestions())


            // The flag is true whenever a category other than defaultSuggestionCategory is
            // selected, which lets the toolbar show that a filter is active. Tapping the button
            // toggles the sheet: it hides the sheet if it is visible and shows it otherwise.
            SuggestionToolbar(Modifier.statusBarsPadding(), categories.selected != defaultSuggestionCategory) {
                if (state.isVisible) closeSheetAction()
                else scope.launch { state.show() }
            }

            // Only the top corners are rounded, so the sheet's bottom edge stays square against
            // the screen edge.
            val shape = RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
            // weight(1f) gives the sheet layout all the height left below the toolbar, so the
            // scrim and sheet never cover the toolbar.
            Box(Modifier.weight(1f), Alignment.TopStart) {
                ModalBottomSheetLayout(
                    content = { SuggestionsAdminContent(suggestions, goToChat) },
                    sheetState = state,
                    sheetContent = { SheetContentSlot(categories, closeSheetAction)(this) },
                    sheetShape = shape,
                    scrimColor = scrimColor
                )
            }
        }
    }
}
    /**
     * Renders one suggestion as a clickable card. The dimmed description is limited to one line,
     * the title to two and the optional message to three, each ending in an ellipsis. Below a
     * divider is a row with the author's initials avatar, the name and a chevron.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun SuggestionItem(
        modifier: Modifier = Modifier,
        suggestion: AdminSuggestions,
        onClick: () -> Unit
    ) {
        Surface(onClick, modifier, shape = SH.large, color = C.background) {
            Column(Modifier, Arrangement.Top, Alignment.Start) {
                Text(suggestion.description, Modifier.padding(16.dp), color = LocalContentColor.current.copy(alpha = 0.6f), style = T.subtitle2, maxLines = 1, overflow = TextOverflow.Ellipsis)
                Text(suggestion.title, Modifier.padding(horizontal = 16.dp).padding(bottom = 8.dp), style = T.subtitle1, maxLines = 2, overflow = TextOverflow.Ellipsis)
                // A null message adds no text and no extra padding.
                suggestion.message?.let {
                    Text(
                        text = it,
                        Modifier.padding(horizontal = 16.dp).padding(bottom = 16.dp),
                        color = LocalContentColor.current.copy(alpha = 0.8f),
                        style = T.body2, maxLines = 3, overflow = TextOverflow.Ellipsis
                    )
                }

                KiaDivider()
                Row(Modifier.fillMaxWidth().padding(16.dp), Arrangement.spacedBy(8.dp), Alignment.CenterVertically) {
                    Box(Modifier.background(blueLight, CircleShape).size(32.dp).clip(CircleShape), Alignment.Center) {
                        // Blank names leave the avatar circle empty. For a non-blank name, at
                        // least one space-separated part is non-empty, so reduce always gets a
                        // non-empty list. For example, " Jana Novak" splits to "", "Jana",
                        // "Novak"; the empty part is dropped and the result is "JN".
                        suggestion.userName.takeIf { !it.isBlank() }?.let {
                            // initials: first letter of every word of the name
                            val firstLast = remember(it) { it.split(' ').mapNotNull { it.firstOrNull()?.toString() }.reduce { acc, s -> acc + s } }
                            Text(firstLast, color = iconBlue, fontWeight = FontWeight.Normal, style = T.body1)
                        }
                    }

                    Text(suggestion.userName, style = T.body1, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    // The spacer takes the remaining width, pushing the chevron to the right edge
                    // however long the name is.
                    Spacer(Modifier.weight(1f))
                    Icon(painterResource(R.drawable.ic_chevron_right), "", tint = LocalContentColor.current.copy(alpha = 0.6f))
                }
            }
        }
    }
