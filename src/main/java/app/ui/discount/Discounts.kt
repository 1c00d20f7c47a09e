/*
 * Builds the discount screen. DiscountScreen stacks a toolbar over a bottom-sheet layout: its
 * content is the search field and the list, and its sheet lists the filter categories. MainContent
 * combines the debounced search text and the selected category into a DiscountFilter and reads
 * that filter's list from state. While the list is still null, it sends GetDiscounts once for that
 * filter; swiping to refresh sends it again with the categories refreshed. The remaining
 * composables are building blocks for these parts: the search field, a discount card, a sheet row
 * and a filter chip.
 */
package app.ui.discount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import app.core.discounts.Discount
import app.core.discounts.DiscountFilter
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.DiscountId
import app.core.discounts.DiscountMsg
import app.send
import app.ui.suggestions.SheetHeader
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.EffectSend
import common.mutableSaveable
import common.searchDebouncedState
import common.sh
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.isUpdateRunning
import core.S
import core.discountFilterCategories
import core.discounts
import gr.Selected
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.SimpleToolbar
import zoom.at
import common.c
import common.t
import sk.tormefen.emp.app.R
import ui.common.KiaDivider

/**
 * The discounts: a search field and the list under the toolbar, the category filter in a bottom
 * sheet. Leaving the screen clears the filter.
 */
@Composable
fun DiscountScreen(
    onDetailClick: (DiscountId) -> Unit,
    onBack: () -> Unit,
) {
    // Read once here and passed down, so the toolbar icon, the sheet and the list all work from
    // the same categories and selection.
    val categories = value(S.discountFilterCategories)
    // The sheet starts hidden, and skipHalfExpanded removes the half-expanded state, so the sheet
    // moves only between hidden and expanded. DiscountScreenNotHalfExpanded is given as the check
    // on each value change.
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, confirmValueChange = DiscountScreenNotHalfExpanded, skipHalfExpanded = true)
    // Sheet state changes are suspend calls, so click and back callbacks need a scope tied to this
    // composition to launch them.
    val scope = rememberCoroutineScope()
    val focusManager = LocalFocusManager.current
    // One close action is shared by the back handler, the filter icon and the sheet, so every path
    // closes the sheet in the same way.
    val closeSheet = DiscountScreenCloseSheet(scope, sheetState)
    // System back gets the same sheet state, close action, onBack and clear-filter action that the
    // toolbar and sheet use.
    BackHandler(onBack = DiscountScreenBackHandler(sheetState, closeSheet, onBack, DiscountScreenClearFilter))
    Surface(Modifier.fillMaxSize(), color = c.surface) {
        Column(Modifier.fillMaxSize()) {
            // The toolbar's back arrow is given the same clear action as the system back, so both
            // ways of leaving go through DiscountScreenClearFilter.
            SimpleToolbar(
                modifier = Modifier.composed(factory = StatusBarsPaddingModifier),
                text = stringResource(R.string.others_discounts),
                onBack = DiscountScreenBackClear(onBack, DiscountScreenClearFilter),
                endContent = { DiscountScreenFilterIcon(categories, sheetState, focusManager, scope, closeSheet)(this) },
            )
            // The sheet covers only the space under the toolbar, so the filter icon can close it.
            Box(Modifier.weight(1f)) {
                // The content and the sheet receive the same categories value, so the list and the
                // sheet's rows reflect one selection.
                ModalBottomSheetLayout(
                    sheetContent = { DiscountScreenSheetColumn(categories, closeSheet)(this) },
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                    scrimColor = c.primary.copy(alpha = 0.25f),
                    content = { DiscountScreenMainContent(categories, DiscountScreenClearFilter, onDetailClick)() },
                )
            }
        }
    }
}

/**
 * The search field and the discounts of the selected category matching the (debounced) text.
 */
@Composable
internal fun MainContent(
    modifier: Modifier = Modifier,
    categories: Selected<DiscountFilterCategory>,
    clearFilter: () -> Unit,
    onDetailClick: (DiscountId) -> Unit,
) {
    Column(modifier) {
        // The raw text the field shows on every keystroke. Only the debounced copy below reaches
        // the filter and the requests.
        var searchQuery by mutableSaveable("")
        // search is the debounced value. It is the only text the filter and the refresh request
        // use, while the field itself shows searchQuery.
        val search = searchDebouncedState(searchQuery) { searchQuery }.value
        Search(searchQuery = searchQuery, onSearchQueryChanged = { searchQuery = it })
        // Example: category id "-1" with search "spa" gives
        // DiscountFilter(DiscountFilterCategoryId("-1"), "spa"). Each new pair is a separate key
        // in state with its own list, so changing either part starts at the null branch.
        val filter = DiscountFilter(categories.selected.id, search)
        // Keyed, because value() remembers the lens it was first given.
        when (val discounts = key(filter) { (S.discounts at filter).value() }) {
            // The categories come with the first load, while only the default one is known.
            null -> key(filter) { EffectSend(DiscountMsg.GetDiscounts(search, categories.items.size == 1)) }
            is Loading -> KiaLoading(Modifier.fillMaxSize().composed(factory = NavBarsImePaddingModifier1))
            is Failure -> KiaFailure(Modifier.fillMaxSize().composed(factory = NavBarsImePaddingModifier2), discounts.value)
            is Content -> SwipeRefresh(
                state = rememberSwipeRefreshState(discounts.isUpdateRunning),
                onRefresh = { send(DiscountMsg.GetDiscounts(search, refreshCategories = true)) },
            ) {
                // The list and the empty message are both inside the SwipeRefresh content, so
                // pull-to-refresh still works when the result is empty.
                LazyColumn(
                    Modifier.fillMaxSize().composed(factory = NavBarsImePaddingModifier3),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = DiscountListContent(categories, discounts, clearFilter, 0, onDetailClick),
                )
                // Checked on the loaded Content's data, so an empty result shows the empty message
                // over the list rather than the failure view.
                if (discounts.value.data.isEmpty()) {
                    KiaEmpty(Modifier.fillMaxSize(), stringResource(R.string.discount_empty), c.primary.copy(alpha = 0.4f))
                }
            }
            else -> {}
        }
    }
}

/**
 * Category rows for the bottom sheet. Rows are keyed by category id, so LazyColumn keeps each
 * row's identity when the list changes. The header's close button calls onClose.
 */
@Composable
internal fun SheetContent(
    categories: Selected<DiscountFilterCategory>,
    onSelect: (DiscountFilterCategory) -> Unit,
    onClose: () -> Unit,
) {
    Column {
        SheetHeader(title = stringResource(R.string.discount_categories), onClose = onClose)
        val items = categories.items
        // The row builder is made once for the whole list and invoked for each index below.
        val item = SheetContentItem(items, categories, onSelect)
        LazyColumn(contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 16.dp)) {
            // Keys are the category id values, so ids must be unique within items; LazyColumn
            // rejects a key that is used twice.
            items(
                items.size,
                SheetContentItemKey({ _, category -> (category as DiscountFilterCategory).id.value }, items),
                SheetContentItemType(items),
            ) { index -> with(item) { invoke(index) } }
        }
    }
}

/**
 * One discount card: a 72 dp clipped image with the discount placeholder resource, and beside it
 * the name (at most two lines, ellipsized) above the category.
 */
@Composable
fun DiscountItem(discount: Discount, onDetailClick: () -> Unit) {
    Surface(onClick = onDetailClick, shape = sh.medium, color = c.background) {
        Row(
            Modifier.fillMaxWidth().padding(12.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            KiaRemoteImage(
                Modifier.size(72.dp).clip(sh.small),
                discount.imageUrl,
                placeholderResId = R.drawable.img_placeholder_discount,
                transform = DiscountItemImageScale,
            )
            Column(Modifier.weight(1f)) {
                Text(discount.name, maxLines = 2, overflow = TextOverflow.Ellipsis, style = t.subtitle1)
                // The category uses the card's content colour at 60% alpha, so it reads as
                // secondary to the name.
                Text(discount.category, color = LocalContentColor.current.copy(alpha = 0.6f), style = t.body2)
            }
        }
    }
}

/**
 * The search field on the primary colour under a toolbar; SearchRowContent draws the icon, the
 * placeholder and the clear button around the text.
 */
@Composable
fun Search(
    modifier: Modifier = Modifier,
    searchQuery: String,
    onSearchQueryChanged: (String) -> Unit,
) {
    // Passed to ClearFocusAction for the keyboard's Search key.
    val focusManager = LocalFocusManager.current
    // Fixed at 64 dp on the primary colour. The field below takes its text and cursor colour from
    // this Surface.
    Surface(modifier = modifier.fillMaxWidth().height(64.dp), color = c.primary) {
        // Read inside the primary Surface, so this is the content colour that Surface provides.
        // Text and cursor share it, so both stay readable on primary.
        val contentColor = LocalContentColor.current
        // Every edit is passed straight to onSearchQueryChanged, and the shown value is the
        // caller's searchQuery. The field keeps no text of its own, so the caller must store each
        // change or typing will appear to do nothing.
        BasicTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChanged,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 8.dp),
            textStyle = t.body1.copy(color = contentColor),
            singleLine = true,
            cursorBrush = SolidColor(contentColor),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = ClearFocusAction(focusManager)),
            decorationBox = { SearchRowContent(contentColor, searchQuery, onSearchQueryChanged)(it) },
        )
    }
}

/**
 * A row of a filter sheet: the first and last rows round the group's corners, a check marks the
 * selected one and dividers go between rows.
 */
@Composable
fun FilterItem(
    title: String,
    isSelected: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    // Example: a sheet with one category has isFirst and isLast both true, so all four corners get
    // 16 dp. A middle row gets square corners on every side.
    val top = if (isFirst) 16.dp else 0.dp
    val bottom = if (isLast) 16.dp else 0.dp
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bottom, bottomEnd = bottom),
        color = c.background,
    ) {
        Column {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f), style = t.body1)
                AnimatedVisibility(isSelected, content = ComposableSingletonsDiscountsKt.lambda4)
            }
            // The last row has no divider, so no line runs along the rounded bottom edge.
            if (!isLast) KiaDivider(Modifier.padding(start = 16.dp))
        }
    }
}

/**
 * The chip naming the active filter; a tap clears it.
 */
@Composable
fun ActiveFilterChip(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    // CircleShape on a short row gives a pill on the primary colour. The row is padded more at the
    // start than at the end, where the trailing icon sits.
    Surface(onClick = onClick, modifier = modifier, shape = CircleShape, color = c.primary) {
        Row(
            Modifier.padding(start = 16.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight with fill = false lets the text take at most the space left without being
            // stretched. A long name is cut to one ellipsized line, and the trailing icon keeps
            // its room.
            Text(text, Modifier.weight(1f, fill = false), maxLines = 1, overflow = TextOverflow.Ellipsis, style = t.body2)
            ComposableSingletonsDiscountsKt.lambda3()
        }
    }
}
