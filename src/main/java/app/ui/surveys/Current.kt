/*
 * Shows the list of current surveys as Compose UI and sends survey messages back through send.
 * CurrentSurveysTab picks a view from the GrState it receives: loading, failure, or
 * SurveysContent. SurveysContent shows each page of surveys as SurveyItem cards in a
 * swipe-to-refresh list, with a paging footer. Tapping a card that has a url opens the page and
 * then sends MarkAsSeen, and the ids in S.seenSurveyIds decide which cards get the green
 * checkmark. Each SurveyItem keeps its own expand/collapse state for long descriptions.
 */
package app.ui.surveys

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.core.surveys.Survey
import app.core.surveys.SurveyMsg
import app.send
import common.C
import common.EffectSend
import common.SH
import common.T
import common.mutable
import common.pagingItem
import common.value
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning
import core.S
import core.seenSurveyIds
import app.core.surveys.SurveyId
import androidx.compose.ui.tooling.preview.Preview
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.theme.KiaTheme
import ui.theme.iconGreen

/**
 * Chooses the tab body from the survey state; the loading and failure views pad for the navigation
 * bar themselves, since nothing else in the tab adds that inset for them.
 */
@Composable
fun CurrentSurveysTab(
    state: GrState<ErrorWithMsg, Paged<List<Survey>>>?,
    listState: LazyListState,
    onWebPage: (url: String) -> Unit,
) = Box(Modifier.fillMaxSize()) {
    when (state) {
        // While the state is null, nothing is drawn, and SurveyMsg.GetCurrent goes through
        // EffectSend to request the current surveys.
        null -> EffectSend(SurveyMsg.GetCurrent)
        is Loading -> KiaLoading(Modifier
            .fillMaxSize()
            .navigationBarsPadding(start = true, end = true, bottom = true))
        is Failure -> KiaFailure(Modifier
            .fillMaxSize()
            .navigationBarsPadding(start = true, end = true, bottom = true),
            state.value,
            buttonBackgroundColor = C.surface)
        is Content -> SurveysContent(
            surveysContent = state,
            onRefresh = { send(SurveyMsg.GetCurrent) },
            onWebPage = onWebPage,
            listState = listState)
        else -> {}
    }
}

/**
 * Shows the empty-state text when the loaded page list is empty; otherwise it shows a refreshable
 * LazyColumn of cards followed by a paging footer.
 */
@Composable
fun SurveysContent(
    modifier: Modifier = Modifier,
    surveysContent: Content<Paged<List<Survey>>>,
    listState: LazyListState,
    onRefresh: () -> Unit,
    onWebPage: (url: String) -> Unit,
) {
    val surveys = surveysContent.value.data
    // Read once per composition and passed to each card as a membership test, so a MarkAsSeen that
    // updates this set re-renders the checkmarks.
    val seenSurveyIds = value(S.seenSurveyIds)
    Box(modifier) {
        if (surveys.isEmpty()) {
            KiaEmpty(
                Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(start = true, end = true, bottom = true),
                text = stringResource(id = R.string.survey_empty),
                contentColor = C.primary.copy(alpha = 0.4f),
            )
        } else {
            // Converts the navigation bar's bottom inset from pixels to dp and adds it to the
            // list's bottom padding. For example, a 48px inset at density 2 gives 24dp, so the
            // bottom padding is 24 + 16 = 40dp and the last card clears the bar.
            val bottomPadding = with(LocalDensity.current) { LocalWindowInsets.current.navigationBars.bottom.toDp() }
            SwipeRefresh(
                rememberSwipeRefreshState(surveysContent.isUpdateRunning()),
                onRefresh = onRefresh,
            ) {
                LazyColumn(
                    Modifier.fillMaxSize(),
                    listState,
                    PaddingValues(16.dp, 16.dp, 16.dp, bottomPadding + 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // Items are addressed by index into surveys, so the lambda's it is a position
                    // here; inside the click handler below, it means the url.
                    items(surveys.size) {
                        val survey = surveys[it]
                        SurveyItem(survey, wasSeen = survey.id in seenSurveyIds) {
                            // Opens the page first and then records the survey as seen, so the
                            // checkmark appears only for surveys whose link was actually followed.
                            onWebPage(it)
                            send(SurveyMsg.MarkAsSeen(survey.id))
                        }
                    }
                    // Passes the next-page value of the Paged data to pagingItem, along with the
                    // composables for loading and for a paging error.
                    pagingItem(
                        surveysContent.value.next,
                        CurrentPagingLoading,
                        CurrentPagingError,
                    )
                }
            }
        }
    }
}

/**
 * A card with a header row, optional description and an optional footer row; the whole card can be
 * clicked only when survey.url is non-null.
 */
@Composable
fun SurveyItem(
    survey: Survey,
    wasSeen: Boolean,
    onClick: (url: String) -> Unit,
) = Surface(
    onClick = { survey.url?.let(onClick) },
    enabled = survey.url != null,
    shape = SH.large,
    color = C.background,
) {
    // Stays true once any layout of the description reports visual overflow; it is never set back,
    // so after the text expands and stops overflowing, the "less" toggle is still shown.
    var hasOverflow by mutable(false)
    // True means collapsed: the description is capped at 3 lines and the toggle shows the "more"
    // label.
    var showMore by mutable(true)
    Column {
        Row(
            Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (wasSeen) {
                Icon(
                    painter = painterResource(R.drawable.ic_checkmark_circle_full),
                    contentDescription = "",
                    modifier = Modifier.padding(end = 12.dp),
                    tint = iconGreen,
                )
            }
            Text(
                text = survey.name,
                modifier = Modifier.weight(1f),
                style = T.subtitle1,
                overflow = TextOverflow.Ellipsis,
            )
            if (survey.url != null) {
                Icon(
                    painter = painterResource(R.drawable.ic_external_link),
                    contentDescription = "",
                    modifier = Modifier.padding(start = 12.dp),
                    tint = LocalContentColor.current.copy(alpha = 0.4f),
                )
            }
        }
        // The divider separates the header from the body and appears when there is a description,
        // an active time, or both.
        if (survey.description != null || survey.activeTime != null) {
            KiaDivider()
        }
        if (survey.description != null) Text(
            text = survey.description,
            modifier = Modifier
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)
                .then(if (survey.activeTime == null) Modifier.padding(bottom = 16.dp) else Modifier)
                .animateContentSize(spring(stiffness = 400f)),
            color = LocalContentColor.current.copy(alpha = 0.8f),
            overflow = TextOverflow.Ellipsis,
            maxLines = if (showMore) 3 else Int.MAX_VALUE,
            onTextLayout = { if (it.hasVisualOverflow) hasOverflow = true },
            style = T.body2,
        )
        // The whole footer row is the toggle target, and it is clickable only after an overflow
        // has been seen.
        Row(
            modifier = if (hasOverflow) Modifier.clickable { showMore = !showMore } else Modifier,
            verticalAlignment = Alignment.Top,
        ) {
            if (survey.activeTime != null) Text(
                text = survey.activeTime,
                modifier = Modifier.padding(16.dp),
                color = LocalContentColor.current.copy(alpha = 0.6f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = T.body2,
            )
            if (hasOverflow) Text(
                text = stringResource(if (showMore) R.string.survey_more else R.string.survey_less),
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                color = LocalContentColor.current.copy(alpha = 0.6f),
                textAlign = TextAlign.End,
                style = T.body2,
            )
        }
    }
}

@SmallPreview @Composable
fun SurveyItem() = KiaTheme { SurveyItem(
    survey = SurveyFixture,
    wasSeen = false,
    onClick = {},
) }

@SmallPreview @Composable
fun SurveyItemNoUrl() = KiaTheme { SurveyItem(
    survey = SurveyFixture.copy(url = null),
    wasSeen = true,
    onClick = {},
) }

@SmallPreview @Composable
fun SurveyItemNoDesc() = KiaTheme { SurveyItem(
    survey = SurveyFixture.copy(description = null, activeTime = null),
    wasSeen = false,
    onClick = {},
) }

/**
 * Multipreview annotation that renders each annotated preview at a width of 360dp.
 */
@Preview(widthDp = 360)
annotation class SmallPreview

/**
 * Sample survey data for the previews; the previews copy it with url, or with description and
 * activeTime, set to null to cover the optional parts of the card.
 */
private val SurveyFixture = Survey(SurveyId("1"), "Toto by mohol byt nazov prieskumu", "Nejaky popisok", "24.12.2021", "www.survey.example")
