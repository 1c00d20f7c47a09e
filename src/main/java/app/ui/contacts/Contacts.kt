/*
 * Builds a contacts screen: a toolbar whose filter icon opens a bottom sheet of contact
 * categories, above a searchable, pull-to-refresh list of contacts. ContactsScreen reads the
 * category selection and owns one modal sheet state, which the toolbar toggle, the back handler
 * and the sheet's close launcher all drive. MainContent reads the contacts load state and asks for
 * a load by handing ContactMsg.GetContacts to EffectSend when there is none. Once content arrives,
 * fulltextSearch narrows the grouped contacts by the selected category and the typed query before
 * they are shown. ContactRow and ContactHeader draw the list entries, SheetContent draws the
 * category picker, and the previews render them with sample data.
 */
package app.ui.contacts

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.contacts.Contact
import app.core.contacts.ContactCategory
import app.core.contacts.ContactCategoryId
import app.core.contacts.ContactId
import app.core.contacts.ContactMsg
import app.core.contacts.defaultContactCategory
import app.ui.discount.ActiveFilterChip
import app.ui.discount.Search
import app.ui.suggestions.FilterIcon
import app.ui.suggestions.SheetHeader

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.EffectSend
import common.c
import common.mutableSaveable
import common.t
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.isUpdateRunning

import core.S
import core.contacts
import core.contactsCategories

import gr.Selected

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.Toolbar
import ui.theme.KiaTheme

import kotlinx.coroutines.launch

/**
 * The opt-in is needed because ModalBottomSheetLayout and its sheet state are marked experimental
 * in Compose Material.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ContactsScreen(onContactClick: (Contact) -> Unit) {
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            val categories = value(S.contactsCategories)
            // Rejecting HalfExpanded means a swipe or fling can only leave the sheet Hidden or
            // Expanded, which the back handler and the toolbar toggle depend on.
            val modalSheetState =
                rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded },
                    // show() itself goes half way unless half-expanded is skipped.
                    skipHalfExpanded = true,
                )
            val coroutineScope = rememberCoroutineScope()
            val focusManager = LocalFocusManager.current
            // hide() is a suspend call, so it runs in the screen's coroutine scope; the back
            // handler and the toolbar toggle share this one lambda.
            val closeSheet: () -> Unit = {
                coroutineScope.launch { modalSheetState.hide() }
            }
            // Back is taken over only while the sheet rests at Expanded; otherwise back falls
            // through to the surrounding navigation.
            BackHandler(enabled = modalSheetState.currentValue == ModalBottomSheetValue.Expanded) {
                closeSheet()
            }
            ContactsToolbar(
                modifier = Modifier.statusBarsPadding(),
                hasFilter = categories.selected != defaultContactCategory,
                onFilterOpen = {
                    if (modalSheetState.currentValue == ModalBottomSheetValue.Hidden) {
                        focusManager.clearFocus()
                        coroutineScope.launch { modalSheetState.show() }
                    } else {
                        closeSheet()
                    }
                },
            )
            // Weight 1f gives the sheet layout only the height left under the toolbar, so the
            // sheet and its scrim never cover the toolbar.
            Box(modifier = Modifier.weight(1f)) {
                ModalBottomSheetLayout(
                    sheetState = modalSheetState,
                    sheetShape = RoundedCornerShape(
                        topStart = 16.dp, topEnd = 16.dp,
                        bottomEnd = 0.dp, bottomStart = 0.dp,
                    ),
                    scrimColor = c.primary.copy(alpha = 0.25f),
                    sheetContent = { SheetContentBuilder(categories, CloseSheetLauncher(coroutineScope, modalSheetState))(this) },
                    content = {
                        MainContent(
                            category = categories.selected,
                            onContactClick = onContactClick,
                        )
                    },
                )
            }
        }
    }
}

@Composable
private fun ContactsToolbar(
    modifier: Modifier = Modifier,
    hasFilter: Boolean,
    onFilterOpen: () -> Unit,
) {
    Toolbar(
        modifier = modifier.padding(4.dp).fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
        backgroundColor = c.primary,
        title = {
            Text(text = stringResource(R.string.contacts))
        },
        endContent = {
            FilterIcon(
                hasFilter = hasFilter,
                onFilterOpen = onFilterOpen,
            )
        },
    )
}

@Composable
internal fun MainContent(
    modifier: Modifier = Modifier,
    category: ContactCategory,
    onContactClick: (contact: Contact) -> Unit,
) {
    Column(modifier = modifier) {
        // An empty query filters nothing out, because every string contains "", so the whole
        // category is listed until the user types.
        var searchQuery by mutableSaveable("")
        val listState = rememberLazyListState()
        val windowInsets = LocalWindowInsets.current
        val density = LocalDensity.current
        // Keep content above the keyboard, minus the navigation bar and search field height
        val contentBottomInset = if (windowInsets.ime.isVisible) {
            with(density) {
                (windowInsets.ime.bottom.toDp() - windowInsets.navigationBars.bottom.toDp() - 64.dp).coerceAtLeast(
                    0.dp
                )
            }
        } else {
            0.dp
        }

        val contacts = value(S.contacts)
        Search(
            searchQuery = searchQuery,
            onSearchQueryChanged = { searchQuery = it },
        )

        // With no state yet, only the load request is sent and nothing is drawn below the search
        // field; any other state type also draws nothing there.
        when (contacts) {
            null -> EffectSend(ContactMsg.GetContacts)
            is Loading -> {
                KiaLoading(
                    modifier = Modifier.fillMaxSize().padding(bottom = contentBottomInset),
                )
            }
            is Content -> {
                // The filtered map is rebuilt on every recomposition from the current contacts,
                // category and query; nothing is cached.
                val searchedItems = fulltextSearch(
                    contacts = contacts.value,
                    category = category,
                    searchQuery = searchQuery,
                )

                val itemsPadding = PaddingValues(bottom = contentBottomInset)
                // The refresh indicator follows isUpdateRunning on the content itself, so a
                // refresh can run while the old list stays on screen.
                SwipeRefresh(
                    state = rememberSwipeRefreshState(contacts.isUpdateRunning),
                    onRefresh = GetContactsAction,
                ) {
                    // When nothing matches, an empty state replaces the list, with a reset chip
                    // only if a non-default, named category caused the narrowing.
                    if (searchedItems.isEmpty()) {
                        Column(
                            modifier = Modifier.fillMaxSize()
                                .padding(16.dp)
                                .padding(bottom = contentBottomInset),
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            if (category != defaultContactCategory && category.name != null) {
                                ActiveFilterChip(
                                    text = category.name,
                                    onClick = ResetCategoryAction,
                                )
                            }
                            // Weight 1f lets the empty message take all the height left below the
                            // optional chip.
                            KiaEmpty(
                                modifier = Modifier.weight(1f),
                                text = stringResource(R.string.contacts_empty),
                                contentColor = c.primary.copy(alpha = 0.4f),
                            )
                        }
                    } else {
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            state = listState,
                            contentPadding = itemsPadding,
                            // Same chip condition as in the empty state, but here the chip is the
                            // first list item and scrolls away with the rows; then a header and
                            // the contacts for each letter.
                            content = MainContentLazyColumn(category, searchedItems, onContactClick),
                        )
                    }
                }
            }
            is Failure -> {
                KiaFailure(
                    modifier = Modifier.fillMaxSize().padding(bottom = contentBottomInset),
                    error = contacts.value,
                )
            }
            else -> {}
        }
    }
}

/**
 * For each group, the contacts that pass the category check and match the query in first name,
 * last name, position name or category name are kept, ignoring case; a null position or category
 * name counts as no match. Groups left empty are dropped, and the remaining ones stay in their
 * input order. Example: query "ann" keeps a contact whose last name is "Hanna", but if that
 * group's only contact belongs to another category while a non-default one is selected, the whole
 * group disappears.
 */
private fun fulltextSearch(
    contacts: Map<String, List<Contact>>,
    category: ContactCategory,
    searchQuery: String,
): Map<String, List<Contact>> {
    return buildMap<String, List<Contact>> {
        // The inner name contacts shadows the parameter; from here on it means the list of one
        // group, keyed by user.
        for ((user, contacts) in contacts) {
            put(
                user,
                buildList {
                    for (contact in contacts) {
                        // The default category acts as "all categories", so it passes every
                        // contact; any other category passes only contacts whose category equals
                        // it.
                        if (category == defaultContactCategory || category == contact.category) {
                            with(contact) {
                                // The elvis operator binds tighter than ||, so each nullable test
                                // is read as (… ?: false) before the results are combined.
                                if (firstName.contains(
                                        searchQuery,
                                        ignoreCase = true
                                    ) || lastName.contains(
                                        searchQuery,
                                        ignoreCase = true
                                    ) || positionName?.contains(
                                        searchQuery,
                                        ignoreCase = true
                                    ) ?: false || contact.category.name?.contains(
                                        searchQuery,
                                        ignoreCase = true
                                    ) ?: false
                                ) {
                                    add(contact)
                                }
                            }
                        }
                    }
                }
            )
        }
    }.filterValues { it.isNotEmpty() }
}

@Composable
internal fun SheetContent(
    modifier: Modifier = Modifier,
    categories: Selected<ContactCategory>,
    onCategoryClick: (category: ContactCategory) -> Unit,
    onClose: () -> Unit,
) {
    // Clicking a category only reports it through onCategoryClick; closing the sheet is left to
    // the onClose path.
    Column(modifier = modifier) {
        SheetHeader(
            title = stringResource(R.string.contacts_categories),
            onClose = onClose,
        )
        LazyColumn(
            contentPadding = PaddingValues(16.dp),
            content = {
                itemsIndexed(categories.items) { index, category ->
                    Text(
                        modifier = Modifier.fillMaxWidth()
                            .clickable { onCategoryClick(category) }
                            .padding(vertical = 12.dp),
                        text = category.name ?: "",
                        color = if (category == categories.selected) c.primary else LocalContentColor.current,
                        style = t.body1,
                    )
                    // Dividers go only between rows: with three categories, dividers follow
                    // indexes 0 and 1 but not 2.
                    if (index < categories.items.lastIndex) KiaDivider()
                }
            },
        )
    }
}

@Composable
internal fun ContactRow(
    modifier: Modifier = Modifier,
    contact: Contact,
    hasDivider: Boolean,
    onClick: (contact: Contact) -> Unit,
) {
    // Only the last name and its trailing space are bold, because the pushed style is popped
    // before the first name is appended: "Sample Company Example Office" shows "Sample Company"
    // bold.
    val text = buildAnnotatedString {
        pushStyle(SpanStyle(fontWeight = FontWeight.ExtraBold))
        append("${contact.lastName} ")
        pop()
        append(contact.firstName)
    }
    Column(
        modifier = modifier.clickable { onClick(contact) }
            .padding(start = 16.dp, top = 12.dp)
    ) {
        Row(
            modifier = modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f).padding(bottom = 12.dp)
            ) {
                // The name is capped at two lines and ends with an ellipsis, which
                // ContactLongPreview exercises with a very long last name.
                Text(
                    text = text,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    style = t.body1,
                )
                // The muted position line is drawn only when the contact has a position name.
                contact.positionName?.let {
                    Text(
                        text = it,
                        color = LocalContentColor.current.copy(alpha = 0.4f),
                        style = t.caption,
                    )
                }
            }
            // The category label is pinned to the top of the row, so it stays beside the first
            // name line when the name wraps; a null name shows as empty text.
            Text(
                modifier = Modifier.align(Alignment.Top).padding(end = 16.dp),
                text = contact.category.name ?: "",
                style = t.caption,
            )
        }
        // The caller decides per row whether a divider follows, so it can leave it off where a
        // header or the list end comes next.
        if (hasDivider) KiaDivider()
    }
}

/**
 * Draws one group's letter, dimmed to 60% of the content color, with a divider under it to
 * separate the group from the rows that follow.
 */
@Composable
internal fun ContactHeader(modifier: Modifier = Modifier, letter: String) {
    val alpha = .6f
    Column(
        modifier = modifier.padding(start = 16.dp)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Start).padding(top = 24.dp, bottom = 4.dp),
            text = letter,
            color = LocalContentColor.current.copy(alpha = alpha),
            style = t.body2,
        )
        KiaDivider()
    }
}

/**
 * Renders the full screen, so what it shows depends on whatever contacts and category state the
 * preview can read.
 */
@Preview
@Composable
fun ContactScreenPreview() {
    KiaTheme {
        ContactsScreen(onContactClick = {})
    }
}

@Preview
@Composable
fun ContactPreview() {
    KiaTheme {
        ContactRow(
            contact = Contact(
                id = ContactId("1"),
                phones = emptyList(),
                email = null,
                firstName = "Example Office",
                lastName = "Sample Company",
                positionName = null,
                category = ContactCategory(
                    id = ContactCategoryId("E"),
                    name = "Example category"
                ),
            ),
            hasDivider = true,
            onClick = {},
        )
    }
}

@Preview
@Composable
fun ContactLongPreview() {
    KiaTheme {
        ContactRow(
            contact = Contact(
                id = ContactId("1"),
                phones = emptyList(),
                email = null,
                firstName = "Example Office",
                lastName = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do eiusmod tempor incididunt ut labore",
                positionName = null,
                category = ContactCategory(
                    id = ContactCategoryId("E"),
                    name = "Example category"
                ),
            ),
            hasDivider = false,
            onClick = {},
        )
    }
}

@Preview
@Composable
fun ContactHeaderPreview() {
    KiaTheme {
        ContactHeader(letter = "A")
    }
}
