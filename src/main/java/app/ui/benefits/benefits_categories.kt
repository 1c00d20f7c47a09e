package app.ui.benefits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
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

import app.core.benefits.BenefitCategory
import app.core.benefits.BenefitCategoryId
import app.core.benefits.BenefitMsg

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.EffectSend
import common.c
import common.sh
import common.t
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning
import common.core.value

import app.send
import common.pagingItem
import core.S
import core.benefitCategories

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.RemoteImageSize
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import ui.theme.yellowLight

import sk.tormefen.emp.app.R

@Composable
fun BenefitsCategoriesScreen(
    onCategorySelected: (BenefitCategoryId) -> Unit,
    onBack: () -> Unit,
) {

    val categories = value(S.benefitCategories)

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.benefit_categories_title),
                onBack = onBack
            )

            // The weight gives this box all height left under the toolbar.
            Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                when (categories) {

                    // A null state means categories were never requested, so this sends the load
                    // message. Once the state turns to Loading, this branch leaves composition.
                    null -> EffectSend(BenefitMsg.GetBenefitCategories)

                    is Loading -> KiaLoading(
                        Modifier
                            .fillMaxSize()
                            .navigationBarsPadding()
                    )

                    is Content ->
                        BenefitCategoriesContent(
                            modifier = Modifier.fillMaxSize(),
                            categoriesContent = categories,
                            onCategorySelected = onCategorySelected
                        )

                    is Failure -> KiaFailure(
                        modifier = Modifier
                            .fillMaxSize()
                            .navigationBarsPadding(),
                        error = categories.value as ErrorWithMsg,
                        buttonBackgroundColor = c.surface
                    )
                }
            }
        }
    }
}

@Composable
@ExperimentalMaterialApi
internal fun BenefitCategoriesContent(
    modifier: Modifier = Modifier,
    categoriesContent: Content<Paged<List<BenefitCategory>>>,
    onCategorySelected: (BenefitCategoryId) -> Unit
) {
    val categories = categoriesContent.value.data
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // An empty list shows the empty message without the swipe-refresh wrapper.
        if (categories.isEmpty()) KiaEmpty(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            text = stringResource(R.string.benefit_categories_empty),
            contentColor = c.primary.copy(alpha = 0.4f),
        ) else {
            // The bottom navigation bar inset, in dp, is added to the 16dp bottom padding so the
            // last row can scroll clear of the bar. For example, 48px at density 2 gives 24dp, for
            // 40dp in total.
            val navigationPadding =
                with(LocalDensity.current) { LocalWindowInsets.current.navigationBars.bottom.toDp() }

            // The refresh indicator follows the update state of the loaded content, so it shows
            // while an update runs even without a pull.
            SwipeRefresh(
                state = rememberSwipeRefreshState(categoriesContent.isUpdateRunning()),
                onRefresh = { send(BenefitMsg.GetBenefitCategories) }
            ) {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(
                        16.dp, 16.dp, 16.dp, navigationPadding + 16.dp
                    ),
                ) {
                    // The index decides isFirst and isLast, which drive the row's corner shape and
                    // whether a divider follows it.
                    itemsIndexed(categories) { index, category ->
                        Category(
                            text = category.name,
                            iconUrl = category.icon,
                            isFirst = index == 0, isLast = index == categories.lastIndex,
                            onClick = { onCategorySelected(category.id) }
                        )
                    }
                    pagingItem(
                        categoriesContent.value.next,
                        ComposableSingletonsBenefitsCategories.`lambda-1`,
                        ComposableSingletonsBenefitsCategories.`lambda-2`
                    )
                }
            }
        }
    }
}

/**
 * Draws one row of the grouped category list, shaped by its position in the list.
 */
@Composable
private fun Category(
    modifier: Modifier = Modifier,
    text: String,
    iconUrl: String?,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit
) {

    // Consecutive rows form one rounded card: only the first row rounds its top corners and only
    // the last its bottom ones. A single row is both first and last, so it rounds all four
    // corners.
    val shape = when {
        isFirst && isLast -> RoundedCornerShape(16.dp)
        isFirst -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
        isLast -> RoundedCornerShape(
            bottomStart = 16.dp,
            bottomEnd = 16.dp
        )
        else -> RectangleShape
    }

    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = shape,
        color = c.background,
    ) {
        Column(Modifier) {
            Row(
                modifier = modifier.padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {

                Surface(
                    Modifier.size(44.dp),
                    shape = sh.small,
                    color = yellowLight,
                ) {
                    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        KiaRemoteImage(
                            Modifier.fillMaxSize(), iconUrl, RemoteImageSize.Thumbnail,
                            R.drawable.img_placeholder_benefit_category
                        )
                    }
                }
                // The weight lets the name take the width between the icon and the chevron. Longer
                // names are cut after two lines with an ellipsis.
                Text(
                    text,
                    Modifier
                        .weight(1f)
                        .padding(horizontal = 16.dp),
                    style = t.body1,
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
            // The divider is left out under the last row. Its 76dp start inset equals 16dp row
            // padding + 44dp icon + 16dp text padding, so it lines up with the start of the text.
            if (!isLast)
                KiaDivider(Modifier.padding(start = 76.dp))
        }
    }
}

//region Preview

@Preview
@Composable
fun BenefitsCategoriesScreenPreview() {
    KiaTheme {
        BenefitsCategoriesScreen(
            onCategorySelected = {},
            onBack = {}
        )
    }
}

@Preview
@Composable
fun BenefitsCategoriesContentPreview() {
    KiaTheme {
        BenefitCategoriesContent(
            categoriesContent = Content(Paged(emptyList(), null)),
            onCategorySelected = {}
        )
    }
}

//endregion
