package app.ui.benefits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.send
import app.core.benefits.Benefit
import app.core.benefits.BenefitCategoryId
import app.core.benefits.BenefitId
import app.core.benefits.BenefitMsg

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.C
import common.EffectSend
import common.T
import common.pagingItem
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import common.core.get
import common.core.getContentOrNull
import common.core.isUpdateRunning
import common.core.rem
import common.core.value

import core.S
import core.benefits

import java.time.OffsetDateTime

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

@Composable
fun BenefitsScreen(
    categoryId: BenefitCategoryId,
    onBenefitSelected: (BenefitId) -> Unit,
    onBack: () -> Unit,
) {
    val state: GrState<ErrorWithMsg, Paged<List<Benefit>>>? = S.benefits[categoryId].value()

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            // The title stays null until content arrives, and also when no benefit has a category
            // name.
            val data = state.getContentOrNull()?.data
            // Toolbar title comes from the first benefit that carries a category name
            val title = data
                ?.firstOrNull { it.categoryName.isNotEmpty() }
                ?.categoryName
            SimpleToolbar(
                Modifier.statusBarsPadding(),
                title,
                onBack = onBack,
            )
            // The weight gives this box all the height left below the toolbar.
            Box(Modifier.weight(1f), Alignment.TopStart) {
                when (state) {
                    is Content -> BenefitsContent(
                        Modifier.fillMaxSize(),
                        state,
                        categoryId,
                        onBenefitSelected,
                    )
                    is Failure -> KiaFailure(
                        Modifier
                            .fillMaxSize()
                            .navigationBarsPadding(true, true, true),
                        state.value,
                        buttonBackgroundColor = C.surface,
                    )
                    is Loading -> KiaLoading(
                        Modifier
                            .fillMaxSize()
                            .navigationBarsPadding(true, true, true),
                    )
                    null -> {
                        // A null state means no load has been started for this category yet, so
                        // the screen asks for one here. Failure and Loading only render and never
                        // send a request themselves.
                        EffectSend(BenefitMsg.GetBenefits(categoryId))
                    }
                    else -> {}
                }
            }
        }
    }
}

@Composable
internal fun BenefitsContent(
    modifier: Modifier = Modifier,
    content: Content<Paged<List<Benefit>>>,
    id: BenefitCategoryId,
    onBenefitSelected: (BenefitId) -> Unit,
) {
    val data = content.value.data
    Box(modifier, Alignment.TopStart) {
        // An empty list shows the placeholder instead of the list, so there is no swipe-to-refresh
        // in that case.
        if (data.isEmpty()) {
            KiaEmpty(
                Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(true, true, true),
                text = stringResource(id = R.string.benefits_empty),
                contentColor = C.primary.copy(alpha = .4f),
            )
        } else {
            // Window insets are reported in pixels and are converted to dp with the current
            // density before being added to dp padding.
            val navBarPadding = with(LocalDensity.current) {
                LocalWindowInsets.current
                    .navigationBars
                    .bottom
                    .toDp()
            }
            SwipeRefresh(
                state = rememberSwipeRefreshState(content.isUpdateRunning),
                onRefresh = remember(id) { { send(BenefitMsg.GetBenefits(id)) } },
            ) {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp + navBarPadding),
                ) {
                    // This branch runs only when data is non-empty, so data.indices.last always
                    // exists here.
                    itemsIndexed(data) { index, it ->
                        Benefit(
                            text = it.name,
                            isFirst = index == 0,
                            isLast = index == data.indices.last,
                            onClick = onBenefitSelected.rem(it.id),
                        )
                    }
                    // The paging row goes after all benefit rows, and the next-page value decides
                    // whether it appears: a loader while the page loads, the error with a retry
                    // when it fails.
                    pagingItem(
                        content.value.next,
                        ComposableSingletonsBenefits.`lambda-1`,
                        ComposableSingletonsBenefits.`lambda-2`,
                    )
                }
            }
        }
    }
}

@Composable
private fun Benefit(
    modifier: Modifier = Modifier,
    text: String,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    val color = C.background
    // Consecutive rows read as one rounded card. A single row rounds all four corners, the first
    // row rounds only the top, the last row only the bottom, and middle rows stay square.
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
        color = color,
    ) {
        Column {
            Row(
                modifier = modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The weighted text takes all width left after the fixed 16dp chevron. Long names
                // are cut at two lines with an ellipsis.
                Text(
                    text,
                    Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    style = T.body1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Icon(
                    painterResource(R.drawable.ic_chevron_right),
                    "",
                    Modifier.size(16.dp),
                    tint = LocalContentColor.current.copy(alpha = .4f)
                )
            }
            // Dividers separate rows, so none is drawn under the last one. The start inset lines
            // the divider up with the text.
            if (!isLast) {
                KiaDivider(Modifier.padding(start = 16.dp))
            }
        }
    }
}

@Preview(locale = "sk")
@Composable
fun BenefitsScreenPreview() = KiaTheme {
    Box(
        Modifier.fillMaxSize(),
        Alignment.Center,
    ) {
        BenefitsScreen(
            BenefitCategoryId("0"),
            {},
            {},
        )
    }
}

@Preview(locale = "sk")
@Composable
fun BenefitsContentPreview() = KiaTheme {
    Box(
        Modifier.fillMaxSize(),
        Alignment.Center,
    ) {
        BenefitsContent(
            content = Content(
                Paged(
                    data = listOf(
                        Benefit(
                            id = BenefitId("0"),
                            categoryName = "category",
                            name = "Name",
                        ),
                        Benefit(
                            id = BenefitId("0"),
                            categoryName = "category",
                            name = "Name",
                        ),
                    ),
                    next = null,
                ),
            ),
            id = BenefitCategoryId("0"),
            onBenefitSelected = {},
        )
    }
}
