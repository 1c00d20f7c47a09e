/*
 * Shows the FAQ category list and reports which category the user taps. FaqCategoriesScreen reads
 * the shared category state and picks one of four views: the list, an error, a spinner, or a load
 * request when there is no state yet. FaqCategoriesContent draws the list inside pull-to-refresh
 * and sends the same GetFaqCategories message on a pull. It also adds a trailing paging row built
 * from the page's next field. Each row is a Category card whose corner shape and divider depend on
 * where it sits in the list, so the rows stack into one rounded block.
 */
package app.ui.faq

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.core.faq.FaqCategory
import app.core.faq.FaqCategoryId
import app.core.faq.FaqMsg
import app.send
import common.C
import common.EffectSend
import common.SH
import common.T
import common.pagingItem
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning
import common.core.rem
import common.core.value
import core.S
import core.faqCategories
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.RemoteImageSize
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import ui.theme.yellowLight

@ExperimentalMaterialApi
@Composable
internal fun FaqCategoriesScreen(
    onCategorySelected: (FaqCategoryId) -> Unit,
    onBack: () -> Unit
) {
    val state = S.faqCategories.value()
    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.faq_category_title),
                onBack = onBack
            )
            // Weight 1f gives this box all the height left under the toolbar, so every state view
            // fills the rest of the screen and not the whole window.
            Box(Modifier.weight(1f)) {
                when (state) {
                    is Content -> FaqCategoriesContent(
                        modifier = Modifier.fillMaxSize(),
                        categoriesContent = state,
                        onCategorySelected = onCategorySelected
                    )
                    is Failure -> KiaFailure(
                        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                        error = state.value,
                        buttonBackgroundColor = C.surface
                    )
                    is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsPadding())
                    // With no state yet, the screen hands FaqMsg.GetFaqCategories to EffectSend
                    // and draws nothing in this box until a Loading, Content or Failure state
                    // arrives.
                    null -> EffectSend(FaqMsg.GetFaqCategories)
                }
            }
        }
    }
}

@ExperimentalMaterialApi
@Composable
internal fun FaqCategoriesContent(
    modifier: Modifier = Modifier,
    categoriesContent: Content<Paged<List<FaqCategory>>>,
    onCategorySelected: (FaqCategoryId) -> Unit
) {
    // Only the items loaded so far are listed here, and the list grows as later pages are appended
    // to data.
    val data = categoriesContent.value.data
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // An empty list shows the faded empty message in place of the list, and pull-to-refresh
        // only wraps the non-empty branch.
        if (data.isEmpty()) {
            KiaEmpty(
                modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                text = stringResource(R.string.faq_category_empty),
                contentColor = C.primary.copy(alpha = 0.4f)
            )
        } else {
            // Keeps the last items clear of the navigation bar
            val bottomPadding = with(LocalDensity.current) {
                // The bottom inset arrives in pixels and is converted to dp with the current
                // density. For example, 48 px at density 2 gives 24 dp, and adding 16 dp makes the
                // list's bottom padding 40 dp.
                LocalWindowInsets.current.navigationBars.bottom.toDp()
            }
            // The refresh spinner follows isUpdateRunning on the content state, so it stays
            // visible until the refetch started by onRefresh finishes, while the old items remain
            // on screen.
            SwipeRefresh(
                state = rememberSwipeRefreshState(isRefreshing = categoriesContent.isUpdateRunning),
                onRefresh = { send(FaqMsg.GetFaqCategories) }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp,
                        bottom = bottomPadding + 16.dp
                    )
                ) {
                    // The index decides each row's position flags. With three items, index 0 is
                    // first, index 2 (lastIndex) is last, and index 1 is neither.
                    itemsIndexed(data) { index, item ->
                        Category(
                            text = item.name,
                            iconUrl = item.icon,
                            isFirst = index == 0,
                            isLast = index == data.lastIndex,
                            onClick = onCategorySelected % item.id
                        )
                    }
                    // pagingItem receives the next-page value with a full-width loading row and a
                    // failure row. The failure lambda passes its error argument straight to
                    // KiaFailure.
                    pagingItem(
                        categoriesContent.value.next,
                        { KiaLoading(Modifier.fillMaxWidth()) },
                        { KiaFailure(Modifier.fillMaxWidth(), it) }
                    )
                }
            }
        }
    }
}

@ExperimentalMaterialApi
@Composable
private fun Category(
    modifier: Modifier = Modifier,
    text: String,
    iconUrl: String?,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit
) {
    // Only the outer corners are rounded, so adjacent cards form one block. A single item has all
    // four corners rounded, the first has only its top corners rounded, the last has only its
    // bottom corners rounded, and middle rows are square. The isFirst && isLast case must be
    // checked first, or a one-item list would lose its bottom corners.
    val shape = when {
        isFirst && isLast -> RoundedCornerShape(16.dp)
        isFirst -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        isLast -> RoundedCornerShape(bottomEnd = 16.dp, bottomStart = 16.dp)
        else -> RectangleShape
    }
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = C.background
    ) {
        Column {
            Row(modifier = modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = SH.small,
                    color = yellowLight
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        // The remote image is loaded at thumbnail size, and the category
                        // placeholder drawable is shown for the icon path.
                        KiaRemoteImage(
                            modifier = Modifier.fillMaxSize(),
                            path = iconUrl,
                            size = RemoteImageSize.Thumbnail,
                            placeholderResId = R.drawable.img_placeholder_benefit_category
                        )
                    }
                }
                // Weight 1f lets the name take the width between the 44 dp icon and the chevron,
                // so the chevron stays at the end. Names longer than two lines are cut with an
                // ellipsis.
                Text(
                    text = text,
                    modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                    style = T.body1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp),
                    tint = LocalContentColor.current.copy(alpha = 0.4f)
                )
            }
            // The last row gets no divider so that no line sits against its rounded bottom edge.
            if (!isLast) {
                // The 76 dp start inset is 16 dp row padding plus the 44 dp icon plus the text's
                // 16 dp padding, so the divider begins under the text and not under the icon.
                KiaDivider(modifier = Modifier.padding(start = 76.dp))
            }
        }
    }
}

@ExperimentalMaterialApi
@Composable
@Preview(widthDp = 414, heightDp = 895, showBackground = true)
internal fun FaqCategoriesScreenPreview() = KiaTheme {
    // Both callbacks are no-ops, so the preview renders whichever state the screen reads at
    // preview time.
    FaqCategoriesScreen({ }, { })
}

@ExperimentalMaterialApi
@Composable
@Preview(widthDp = 414, heightDp = 895, showBackground = true)
internal fun FaqCategoriesContentPreview() = KiaTheme {
    // Three long names exercise the two-line ellipsis and the first, middle and last shapes. next
    // = null passes no following page to pagingItem.
    FaqCategoriesContent(
        modifier = Modifier.fillMaxSize(),
        categoriesContent = Content(
            Paged(
                data = listOf(
                    FaqCategory(
                        id = FaqCategoryId("1"),
                        name = "O cenách, poplatkou a inej veľmi dlhej otázke.",
                        icon = ""
                    ),
                    FaqCategory(
                        id = FaqCategoryId("2"),
                        name = "O technických parametroch vozidla, poplatkou a inej veľmi dlhej otázke.",
                        icon = ""
                    ),
                    FaqCategory(
                        id = FaqCategoryId("3"),
                        name = "O kódoch a heslách, poplatkou a inej veľmi dlhej otázke.",
                        icon = ""
                    )
                ),
                next = null
            )
        ),
        onCategorySelected = { }
    )
}
