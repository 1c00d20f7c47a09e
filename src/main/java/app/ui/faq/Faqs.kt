/*
 * Shows the FAQ questions of one category as a list and lets the user open one. FaqsScreen reads
 * that category's entry from S.faqs and picks a view for its state: loading, failure, content, or
 * no entry yet, in which case it sends FaqMsg.GetFaqs. FaqsContent draws the loaded page in a
 * pull-to-refresh list that sends the same message again, with a trailing paging row driven by the
 * next-page state. Faq draws one row whose shape depends on where it sits in the list. The
 * previews render FaqsContent from fixed sample data.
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

import app.core.faq.Faq
import app.core.faq.FaqCategoryId
import app.core.faq.FaqId
import app.core.faq.FaqMsg

import app.send

import common.C
import common.EffectSend
import common.T
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.get
import common.core.isUpdateRunning
import common.core.rem
import common.core.value
import common.pagingItem

import core.S
import core.faqs

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

@Composable
fun FaqsScreen(
	categoryId: FaqCategoryId,
	onFaqSelected: (FaqId) -> Unit,
	onBack: () -> Unit,
) {
	// State is looked up per category, so each category loads and caches on its own; the value is
	// null until a request for it has been made.
	val state = S.faqs[categoryId].value()
	Surface(Modifier.fillMaxSize()) {
		Column(Modifier.fillMaxSize()) {
			SimpleToolbar(
				text = stringResource(R.string.faqs_title),
				modifier = Modifier.statusBarsPadding(),
				onBack = onBack
			)
			// Weight 1 gives the state views all the height left below the toolbar.
			Box(Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
				when (state) {
					is Content -> FaqsContent(Modifier.fillMaxSize(), state, categoryId, onFaqSelected)
					is Loading -> KiaLoading(Modifier
						.fillMaxSize()
						.navigationBarsPadding())
					is Failure -> KiaFailure(Modifier
						.fillMaxSize()
						.navigationBarsPadding(), state.value, buttonBackgroundColor = C.surface)
					// Nothing loaded yet for this category: request it
					null -> EffectSend(FaqMsg.GetFaqs(categoryId))
				}
			}
		}
	}
}

@Composable
private fun FaqsContent(
	modifier: Modifier = Modifier,
	content: Content<Paged<List<Faq>>>,
	categoryId: FaqCategoryId,
	onFaqSelected: (FaqId) -> Unit,
) {
	val data = content.value.data
	Box(modifier, Alignment.TopStart) {
		// An empty loaded page gets its own empty-state view instead of a list with no rows.
		if (data.isEmpty()) {
			KiaEmpty(Modifier
				.fillMaxSize()
				.navigationBarsPadding(), text = stringResource(R.string.faqs_empty), contentColor = C.primary.copy(alpha = 0.4f))
		} else {
			// The bottom system inset is converted from pixels to dp so it can be added to the
			// list's bottom padding; a 48dp inset makes the bottom padding 64dp, so the last row
			// can scroll clear of the navigation bar.
			val navBarOffset = with(LocalDensity.current) { LocalWindowInsets.current.navigationBars.bottom.toDp() }
			// The refresh spinner follows whether an update of this content is running, and
			// pulling down sends the same request used for the first load.
			SwipeRefresh(rememberSwipeRefreshState(content.isUpdateRunning()), { send(FaqMsg.GetFaqs(categoryId)) }) {
				LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, navBarOffset + 16.dp)) {
					itemsIndexed(data) { index, it ->
						Faq(
							text = it.question,
							isFirst = index == 0,
							isLast = index == data.indices.last,
							onClick = onFaqSelected % it.id,
						)
					}
					// The next-page state is handed on with a loading row and a failure row to
					// show after the questions.
					pagingItem(content.value.next, { KiaLoading(Modifier.fillMaxWidth()) }, { KiaFailure(Modifier.fillMaxWidth(), it) })
				}
			}
		}
	}
}

@Composable
private fun Faq(modifier: Modifier = Modifier, text: String, isFirst: Boolean, isLast: Boolean, onClick: () -> Unit) {
	Surface(
		modifier = modifier,
		shape = when {
			isFirst && isLast -> RoundedCornerShape(16.dp)
			isFirst -> RoundedCornerShape(16.dp, 16.dp, 0.dp, 0.dp)
			isLast -> RoundedCornerShape(0.dp, 0.dp, 16.dp, 16.dp)
			else -> RectangleShape
		},
		color = C.background,
		onClick = onClick,
	) {
		Column {
			Row(modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
				Text(text, Modifier
					.weight(1f)
					.padding(end = 16.dp), style = T.body1, maxLines = 2, overflow = TextOverflow.Ellipsis)
				Icon(
					painter = painterResource(R.drawable.ic_chevron_right),
					contentDescription = "",
					modifier = Modifier.size(16.dp),
					tint = LocalContentColor.current.copy(alpha = 0.4f)
				)
			}
			// Dividers go only between rows, so none is drawn under the bottom corners.
			if (!isLast) KiaDivider(Modifier.padding(start = 16.dp))
		}
	}
}

@Composable
@Preview(name = "Faqs", widthDp = 428, heightDp = 791, locale = "SK")
fun FaqsScreenPreview() = KiaTheme(false) {
	// Preview data has no next page and no running update, so only the list itself is shown.
	with(FaqListExample.asContent()) { FaqsContent(Modifier, this, dataId) { _ -> } }
}

@Composable
@Preview(name = "Faqs: Single", widthDp = 450, locale = "SK")
fun FaqContentPreview() = KiaTheme(false) {
	with(FaqListExampleSingle.asContent()) { FaqsContent(Modifier, this, dataId) { _ -> } }
}

// Preview data
private val FaqListExample = listOf(Faq(FaqId("1"), "How do I order a parking card?"), Faq(FaqId("2"), "Where do I find my payslip?"))
/**
 * A one-item list exercises the row that is both first and last.
 */
private val FaqListExampleSingle = FaqListExample.take(1)
/**
 * Wraps a list as loaded content with a null next-page state.
 */
private fun List<Faq>.asContent() = Content(Paged(this, null))
private val dataId = FaqCategoryId("1")
