/*
 * Holds composable lambdas as fields of a singleton object, so each is built once and reused on
 * every call. The first three run inside a LazyItemScope and draw the news list's empty,
 * page-loading and page-error rows. The last three take no receiver and render the category bar, a
 * failure view and one news item with fixed sample data. The fields share no state and can be used
 * in any order.
 */
package ui.news

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.accompanist.insets.navigationBarsPadding
import common.core.ApiError
import common.core.ErrorWithMsg
import ui.common.KiaFailure
import common.text
import core.news.Category
import core.news.CategoryId
import core.news.NewsId
import core.news.NewsMsg
import gr.addAndTrySelect
import sk.tormefen.emp.app.R
import ui.common.KiaEmpty
import ui.common.PagingError
import ui.common.PagingLoading

// Shared composable lambdas of the news screen and its previews.
object ComposableSingletonsNewsKt {
	/**
	 * Fills the whole parent viewport, not just a row, and keeps clear of the navigation bars on
	 * the start, end and bottom edges. The text is tinted with the primary colour at 40% alpha.
	 */
	internal val `lambda-1`: (@Composable LazyItemScope.() -> Unit) =
		{
			KiaEmpty(
				Modifier
					.fillParentMaxSize()
					.navigationBarsPadding(start = true, end = true, bottom = true),
				stringResource(id = R.string.news_empty),
				MaterialTheme.colors.primary.copy(alpha = 0.4f)
			)
		}
	
	internal val `lambda-2`: (@Composable LazyItemScope.() -> Unit) =
		{
			PagingLoading()
		}
	
	/**
	 * The list passes its paging error in, and it goes to PagingError unchanged.
	 */
	internal val `lambda-3`: (@Composable LazyItemScope.(ErrorWithMsg) -> Unit) =
		{
			PagingError(error = it)
		}
	
	/**
	 * The three sample categories all share CategoryId(1). addAndTrySelect gets the same id-0
	 * category twice. changeCategory is a no-op, so taps change nothing.
	 */
	internal val `lambda-4`: (@Composable () -> Unit) =
		{
			Categories(
				selected = listOf(
					Category(text("Ahoj"), CategoryId(1)),
					Category(text("Svet"), CategoryId(1)),
					Category(text("Hallo"), CategoryId(1))
				).addAndTrySelect(
					Category(text("Vsetko"), CategoryId(0)),
					Category(text("Vsetko"), CategoryId(0))
				),
				changeCategory = {}
			)
		}
	
	/**
	 * Pairs the GetNews message with a NoConnection error to draw the no-connection failure state.
	 */
	internal val `lambda-5`: (@Composable () -> Unit) =
		{
			KiaFailure(
				error = ErrorWithMsg(
					msg = NewsMsg.GetNews(),
					error = ApiError.NoConnection("Chyba")
				)
			)
		}
	
	/**
	 * Uses a very long title and null for the third field. onClick does nothing.
	 */
	internal val `lambda-6`: (@Composable () -> Unit) =
		{
			NewsItem(
				modifier = Modifier
					.fillMaxWidth(),
				item = core.news.NewsItem(
					NewsId("1"),
					"Titulok novinky ako vysity a velmi, velmi dlhy tak ze sa citatelia az cuduju ci sa od nich ocakava ze to precitaju a zaroven porozumeju",
					null,
					text("Zaujimavy a vystizny popis novinky vesmiru a vubec."),
					true,
					"24.13.2021"
				),
				onClick = {}
			)
		}
}
