/*
 * Builds the suggestions screen and its parts with Jetpack Compose: a screen that follows badge
 * state, a toolbar with a filter button, and a category sheet. SuggestionsScreen keeps the chosen
 * tab in saveable state and sends a reset message whenever either suggestion badge value changes.
 * It passes that state, the badge state and the navigation callbacks to SuggestionsScreenBody. The
 * toolbar hosts FilterIcon, which overlays a small badge while a filter is active. SheetContent
 * stacks SheetHeader above a lazy list of categories, and the last three functions are previews
 * wrapped in KiaTheme.
 */
package app.ui.suggestions

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.chat.ChatId
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionMsg
import app.send
import app.ui.common.BadgeSmall

import common.c
import common.core.getContentOrNull
import common.logScreenEvent
import common.mutableSaveable
import common.sh
import common.t
import common.value

import core.S
import core.badges

import gr.Selected

import java.util.Locale

import sk.tormefen.emp.app.R

import ui.common.KiaIconButton
import ui.common.Toolbar
import ui.theme.KiaTheme
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList

@Composable
fun SuggestionsScreen(
    tab: SuggestionTab,
    onSuggestionDetail: (SuggestionId) -> Unit,
    onChatThread: (ChatId, Boolean) -> Unit,
    onNewSuggestion: () -> Unit
) {

    val screenState = value(S.badges)
    // local starts from the tab argument and changes only through setLocal, which
    // SuggestionsScreenBody receives so it can switch tabs.
    val (local, setLocal) = mutableSaveable(tab)
    val context: Context = LocalContext.current

    val suggestionAll = screenState.getContentOrNull()?.suggestionAll
    // The effect restarts each time suggestionAll changes, including the first composition. It
    // rereads the content and sends ResetSuggestions(true) only when suggestionAll is non-null, so
    // nothing is sent when no content is loaded yet.
    LaunchedEffect(suggestionAll) {
        screenState.getContentOrNull()?.suggestionAll?.let {
            send(SuggestionMsg.ResetSuggestions(true))
        }
    }

    val suggestionMy = screenState.getContentOrNull()?.suggestionMy
    // This mirrors the effect above for suggestionMy, sending ResetSuggestions(false) instead, so
    // each badge value resets only its own list.
    LaunchedEffect(suggestionMy) {
        screenState.getContentOrNull()?.suggestionMy?.let {
            send(SuggestionMsg.ResetSuggestions(false))
        }
    }


    Surface {
        SuggestionsScreenBody(
            local,
            setLocal,
            screenState,
            onSuggestionDetail,
            onNewSuggestion,
            onChatThread,
            context
        )
    }

    // Keyed on local, this logs once on first composition and again on every tab switch. For
    // example, a tab named MY_TAB would log "suggestions/my_tab". Locale.ROOT keeps the lowercase
    // text the same whatever the device language is.
    LaunchedEffect(local) {
        ("suggestions/" + local.name.lowercase(Locale.ROOT)).logScreenEvent()
    }

}

@Composable
fun SuggestionToolbar(
    modifier: Modifier = Modifier,
    hasFilter: Boolean,
    onFilterOpen: () -> Unit,

    ) {
    // Modifier order matters here: the outer 4.dp padding is applied before the 56.dp height is
    // fixed. The 12.dp horizontal padding comes last, so it insets only the toolbar's content.
    Toolbar(
        modifier = modifier
            .padding(4.dp)
            .fillMaxWidth()
            .height(56.dp)
            .padding(horizontal = 12.dp),
        backgroundColor = c.primary,
        title = ComposableSingletons_SuggestionsKt.lambda_1
    ) {
        FilterIcon(
            hasFilter,
            onFilterOpen
        )
    }
}

@Composable
fun SheetContent(
    modifier: Modifier = Modifier,
    categories: Selected<SuggestionFilterCategory>,
    onCategoryClick: (SuggestionFilterCategory) -> Unit,
    onClose: () -> Unit
) {
    Column(
        modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SheetHeader(
            title = stringResource(R.string.suggestion_categories),
            onClose = onClose,
        )
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
        ) {
            // Each row shows the category's name and marks the selected one.
            itemsIndexed(categories.items) { index, _ ->
                SheetItemsIndexedItem(categories.items, categories, onCategoryClick)(this, index)
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SheetHeader(
    title: String,
    onClose: () -> Unit
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(72.dp)
            .padding(horizontal = 16.dp),
        contentAlignment = Alignment.Center
    ) {

        Text(
            text = title,
            style = t.subtitle1,
        )

        // Passing onClick to Surface makes the close button clickable, and this overload needs the
        // experimental Material opt-in. Its color is the current content color at 5% alpha, so it
        // stays a faint tint on light or dark backgrounds.
        Surface(
            onClick = onClose,
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .size(32.dp),
            shape = sh.small,
            color = LocalContentColor.current.copy(alpha = 0.05f),
            content = ComposableSingletons_Suggestion_newKt.lambda_2,
        )

    }


}

@Composable
fun FilterIcon(
    hasFilter: Boolean,
    onFilterOpen: () -> Unit
) {
    Box(
        contentAlignment = Alignment.Center,
    ) {
        KiaIconButton(
            onClick = onFilterOpen,
        ) {
            Icon(Icons.Default.FilterList, contentDescription = null)
        }
        // The badge is drawn over the button's top-end corner, inset 10.dp, and only while a
        // filter is active.
        if (hasFilter) {
            BadgeSmall(
                Modifier
                    .padding(top = 10.dp, end = 10.dp)
                    .align(Alignment.TopEnd),
            )
        }
    }
}

@Preview
@Composable
fun SuggestionScreen(
) {
    KiaTheme {

    }
}

@Preview
@Composable
fun SuggestionToolbarWithoutFilterScreen(
) {
    KiaTheme {
        SuggestionToolbar(hasFilter = false, onFilterOpen = {})
    }
}

@Preview
@Composable
fun SuggestionToolbarWithFilterScreen(
) {
    KiaTheme {
        SuggestionToolbar(hasFilter = true, onFilterOpen = {})
    }
}
