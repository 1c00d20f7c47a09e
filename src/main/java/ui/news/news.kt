/*
 * Builds the news screen by reading the news and filter values from S and combining them into one
 * screen state. It draws a toolbar above a swipe-to-refresh body, then a failure or loading view
 * depending on that state, with a favorite-error snackbar over everything. Categories draws a
 * horizontally scrolling row of selectable category buttons. NewsItem draws one card with an
 * image, a gradient, a date chip, a favorite toggle and the card text. A null state starts
 * newsScreenGetNews once. Previews render each piece with fixed sample data in light and dark
 * themes.
 */
package ui.news

import android.content.res.Configuration
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.ui.overview.FeedFavoriteButton
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.c
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Loading
import common.core.isContent
import common.core.isUpdateRunning
import common.core.rem
import common.value
import core.S
import core.news
import core.newsFilters
import core.news.Category
import core.news.CategoryId
import core.news.NewsId
import core.news.NewsItem
import core.news.NewsMsg
import common.core.ApiError
import common.text
import gr.Selected
import sk.tormefen.emp.app.R
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.SimpleToolbar
import ui.news.news_detail.FavoriteNewsErrorSnackbar
import ui.news.news_detail.NewsChip
import ui.theme.KiaTheme

@Composable
fun NewsScreen(onDetail: (NewsId) -> Unit, onBack: () -> Unit) {
	Surface(Modifier.fillMaxSize(), color = MaterialTheme.colors.background) {
		val filters = value(S.newsFilters)
		val news = value(S.news)
		// NewsStateLambda merges news and filters into one value. That value may be null, Content,
		// Failure or Loading, and the when block below branches on those cases.
		val state = derivedStateOf { NewsStateLambda(news, filters)() }.value
		Box(Modifier.fillMaxSize()) {
			Column(modifier = Modifier.fillMaxSize()) {
				SimpleToolbar(
					modifier = Modifier.statusBarsPadding(),
					text = stringResource(R.string.news_title),
					onBack = onBack
				)
				// The refresh indicator follows state.isUpdateRunning. Pulling to refresh is
				// allowed only while state.isContent holds, so no refresh can start while a load
				// or failure is showing.
				SwipeRefresh(
					state = rememberSwipeRefreshState(state.isUpdateRunning),
					onRefresh = NewsScreenRefresh,
					swipeEnabled = state.isContent
				) { NewsScreenBody(state, filters, onDetail).Content() }
				when {
					// LaunchedEffect is keyed on Unit, so the fetch starts once when this branch
					// enters composition rather than on every recomposition while the state stays
					// null.
					state == null -> LaunchedEffect(Unit) { newsScreenGetNews() }

					// Content is already drawn by the SwipeRefresh body above, so nothing more is
					// added here.
					state is Content -> Unit

					// Shows the failure held in state.value, padded clear of the navigation bar,
					// with the button colored from c.background.
					state is Failure -> KiaFailure(
						Modifier
							.fillMaxSize()
							.navigationBarsPadding(),
						state.value,
						buttonBackgroundColor = c.background
					)

					state is Loading -> KiaLoading(
						modifier = Modifier
							.fillMaxSize()
							.navigationBarsPadding()
					)

					else -> Unit
				}
			}
			// Placed in the outer Box after the Column, so the snackbar is drawn on top of the
			// toolbar and list.
			FavoriteNewsErrorSnackbar()
		}
	}
}

@Composable
internal fun Categories(
	selected: Selected<Category>,
	changeCategory: (Selected<Category>) -> Unit
) {
	// The row is shown only when there are at least two categories. With zero or one category
	// nothing is drawn, since there would be nothing to choose between.
	if (selected.items.size > 1) {
		Row(
			modifier = Modifier
				.horizontalScroll(rememberScrollState())
				.padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
			horizontalArrangement = Arrangement.spacedBy(8.dp),
			verticalAlignment = Alignment.Top,
		) {
			for (item in selected.items) {
				// selected.Item gives this entry's view of the selection, which exposes isSelected
				// and select().
				val itemState = selected.Item(item)
				// The selected button is filled with primary and the others with onPrimary.
				// contentColorFor then picks a readable text color for whichever fill is used.
				val backgroundColor = if (itemState.isSelected) MaterialTheme.colors.primary
				else MaterialTheme.colors.onPrimary
				// The click handler is built with the imported rem operator from changeCategory
				// and the selection that itemState.select() returns.
				Button(
					onClick = changeCategory % itemState.select(),
					modifier = Modifier.height(40.dp),
					shape = MaterialTheme.shapes.small,
					border = BorderStroke(1.dp, MaterialTheme.colors.primary),
					colors = ButtonDefaults.buttonColors(
						backgroundColor = backgroundColor,
						contentColor = contentColorFor(backgroundColor)
					),
					contentPadding = PaddingValues(horizontal = 16.dp, vertical = 10.dp)
				) {
					// The category name is a text value resolved against the current Context, so
					// it can come from resources or a literal.
					Text(
						itemState.value.name.value(LocalContext.current),
						style = MaterialTheme.typography.body2
					)
				}
			}
		}
	}
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun NewsItem(modifier: Modifier, item: NewsItem, onClick: () -> Unit) {
	// The caller's modifier is chained after the fixed 16dp horizontal padding and 245dp height,
	// so it adds to them rather than replacing them.
	Surface(
		onClick = onClick,
		modifier = Modifier
			.padding(horizontal = 16.dp)
			.height(245.dp)
			.then(modifier),
		shape = MaterialTheme.shapes.large,
		color = MaterialTheme.colors.primary,
	) {
		Box(Modifier.fillMaxSize()) {
			KiaRemoteImage(
				modifier = Modifier.fillMaxSize(),
				path = item.image,
				placeholderResId = R.drawable.img_placeholder_image,
				transform = NewsItemScaleFill
			)
			// Drawn after the image in the same Box, so it overlays it. The gradient fades from
			// fully transparent at the top to alpha 0xCC (about 80%) at the bottom, darkening the
			// area behind the text.
			Box(
				Modifier
					.fillMaxSize()
					.background(Brush.verticalGradient(
						listOf(
							Color(0x0005141F),
							Color(0xCC05141F)
						)
					))
			)
			// The calendar chip appears only when eventDate is not null.
			item.eventDate?.let { date ->
				NewsChip(
					modifier = Modifier.padding(16.dp),
					icon = R.drawable.ic_calendar,
					text = date
				)
			}
			FeedFavoriteButton(
				modifier = Modifier.align(Alignment.TopEnd),
				newId = item.id,
				isFavorite = item.isFavorite,
				paddingValues = PaddingValues(12.dp)
			)
			Column(
				modifier = Modifier
					.padding(16.dp)
					.align(Alignment.BottomStart),
				verticalArrangement = Arrangement.spacedBy(4.dp),
				horizontalAlignment = Alignment.Start
			) {
				// The title may wrap to three lines and the description is cut to one. Both end in
				// an ellipsis when they overflow, and the description is dimmed to 60% of the
				// content color.
				Text(
					text = item.title,
					style = MaterialTheme.typography.subtitle1,
					maxLines = 3,
					overflow = TextOverflow.Ellipsis
				)
				Text(
					text = item.description.value(LocalContext.current),
					color = LocalContentColor.current.copy(alpha = 0.6f),
					style = MaterialTheme.typography.caption,
					maxLines = 1,
					overflow = TextOverflow.Ellipsis
				)
			}
		}
	}
}

@Preview(name = "CategoriesPreview (LIGHT)", group = "NEWS")
@Preview(name = "CategoriesPreview (DARK)", group = "NEWS", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun CategoriesPreview() = KiaTheme {
	val categories = newsCategoriesPreviewData
	// Selects the first of the three sample categories and puts the rest after it, so the size
	// check passes and the row renders.
	Categories(selected = Selected(selected = categories.first(), after = categories.drop(1)), changeCategory = {})
}

@Preview(name = "FailurePreview (LIGHT)", group = "NEWS")
@Preview(name = "FailurePreview (DARK)", group = "NEWS", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun FailurePreview() = KiaTheme {
	// Shows a failure built from a GetNews message and a defined API error carrying a literal
	// message.
	KiaFailure(Modifier.fillMaxSize(), ErrorWithMsg(NewsMsg.GetNews(), ApiError.Defined("Failure message", 0)))
}

@Preview(name = "NewsItemPreview (LIGHT)", group = "NEWS")
@Preview(name = "NewsItemPreview (DARK)", group = "NEWS", uiMode = Configuration.UI_MODE_NIGHT_YES)
@Composable
fun NewsItemPreview() = KiaTheme {
	NewsItem(Modifier, newsPreviewData, {})
}

/**
 * Category ids come from the list index, so the sample ids are 0, 1 and 2.
 */
private val newsCategoriesPreviewData = listOf("All", "Cars", "People").mapIndexed { i, name -> Category(text(name), CategoryId(i.toLong())) }

private val newsPreviewData = NewsItem(NewsId("1"), "Title", null, text("Description"), true, "24. 12. 2021")
