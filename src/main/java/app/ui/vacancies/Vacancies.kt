/*
 * Renders the vacancy list screen from the shared vacancies state held in S. The screen reads that
 * state and picks a loading, failure, list or first-request branch, and it passes list data to
 * VacanciesContent. VacanciesContent wraps the list in pull-to-refresh and builds its rows through
 * VacancyListContent. VacancyItem draws one vacancy card from a header row and VacancyInfoRow
 * lines. The screen leaves only through the onVacancySelect and onBack callbacks and never
 * navigates by itself, and the functions after VacancyInfoRow are design-time previews marked with
 * the ProductionPreview annotation declared at the end.
 */
package app.ui.vacancies

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import android.content.Context
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.tooling.preview.Preview
import common.text
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyId
import app.core.vacancies.VacancyMsg
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.C
import common.EffectSend
import common.SH
import common.T
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning
import common.value
import core.S
import core.vacancies
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import ui.theme.iconGreen

/**
 * The toolbar stays fixed while only the area below it changes with the state. Each non-list
 * branch pads itself for the navigation bar, whereas the list branch handles that through its
 * content padding.
 */
@Composable
fun VacanciesScreen(
    onVacancySelect: (VacancyId) -> Unit,
    onBack: () -> Unit,
) {
    val vacanciesContent = S.vacancies.value()
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.vacancy_title),
                onBack = onBack
            )
            // weight(1f) gives the box all the height left under the toolbar, so each branch's
            // fillMaxSize fills only that area rather than the whole screen.
            Box(modifier = Modifier.weight(1f)) {
                when (vacanciesContent) {
                    is Content -> {
                        VacanciesContent(
                            modifier = Modifier.fillMaxSize(),
                            content = vacanciesContent,
                            onVacancySelect = onVacancySelect,
                        )
                    }
                    is Failure -> {
                        KiaFailure(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(start = true, end = true, bottom = true),
                            error = vacanciesContent.value,
                            buttonBackgroundColor = C.surface
                        )
                    }
                    is Loading -> {
                        KiaLoading(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(start = true, end = true, bottom = true)
                        )
                    }
                    // A null state means nothing has been requested yet, and sending GetVacancies
                    // here is how the first load starts. Once the state turns into Loading,
                    // Content or Failure, this branch leaves composition.
                    null -> {
                        EffectSend(VacancyMsg.GetVacancies)
                    }
                    else -> {}
                }
            }
        }
    }
}

/**
 * Takes the already loaded state, so it never sees Loading or Failure. It decides only between the
 * empty message and the refreshable list.
 */
@Composable
private fun VacanciesContent(
    modifier: Modifier = Modifier,
    content: Content<Paged<List<Vacancy>>>,
    onVacancySelect: (VacancyId) -> Unit,
) {
    val vacancies = content.value.data
    Box(modifier = modifier) {
        // Empty data shows the empty message instead of the list. SwipeRefresh exists only in the
        // else branch, so pull-to-refresh is not offered in this case.
        if (vacancies.isEmpty()) {
            KiaEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(start = true, end = true, bottom = true),
                text = stringResource(R.string.vacancy_empty),
                contentColor = C.primary.copy(alpha = 0.4f)
            )
        } else {
            // Converts the bottom navigation-bar inset from pixels to dp with the current density.
            // For example, 96 px at density 3.0 gives 32 dp, so the last row gets 16 + 32 = 48 dp
            // of bottom padding and can scroll clear of the bar while the list still draws behind
            // it.
            val navigationPadding = with(LocalDensity.current) {
                LocalWindowInsets.current.navigationBars.bottom.toDp()
            }
            // The indicator follows the content's isUpdateRunning, so a refresh that runs while
            // old data is shown displays the spinner over the list. The pull gesture is handed to
            // RequestVacancies.
            SwipeRefresh(
                state = rememberSwipeRefreshState(content.isUpdateRunning),
                onRefresh = RequestVacancies,
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 16.dp + navigationPadding),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    // Each row's click reports only its own vacancy id; the paging row follows.
                    content = VacancyListContent(vacancies, content, onVacancySelect),
                )
            }
        }
    }
}

/**
 * One clickable card: a header with the title between optional and fixed icons, a divider, then
 * one line each for the internal flag, category, start date and salary. The whole surface is the
 * click target.
 */
@Composable
internal fun VacancyItem(
    modifier: Modifier = Modifier,
    vacancy: Vacancy,
    onVacancySelect: () -> Unit,
) {
    Surface(
        modifier = modifier,
        color = C.background,
        shape = SH.medium,
        onClick = onVacancySelect,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Shown only when hasInterest is set. It is aligned to the top with a 2 dp nudge
                // so it sits beside the first line of a two-line title instead of centred between
                // the lines.
                if (vacancy.hasInterest) {
                    Icon(
                        modifier = Modifier
                            .align(Alignment.Top)
                            .padding(top = 2.dp),
                        painter = painterResource(id = R.drawable.ic_checkmark_circle_full),
                        contentDescription = "",
                        tint = iconGreen
                    )
                }
                // weight(1f) takes all remaining width so the chevron stays pinned to the end.
                // Titles longer than two lines end in an ellipsis.
                Text(
                    text = vacancy.name,
                    modifier = Modifier.weight(1f),
                    color = LocalContentColor.current,
                    style = T.h6,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "",
                    tint = LocalContentColor.current.copy(alpha = 0.4f)
                )
            }
            KiaDivider()
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The context is read once and passed to each value(context) call, which turns the
                // category, start date and salary into display strings.
                val context = LocalContext.current
                // The internal-offer line comes first and is the only green line in the card.
                if (vacancy.isInternal) {
                    VacancyInfoRow(
                        icon = R.drawable.ic_internal_offer,
                        text = stringResource(R.string.vacancy_internal_offer),
                        isGreen = true
                    )
                }
                VacancyInfoRow(
                    icon = R.drawable.ic_hashtag,
                    text = vacancy.category.value(context)
                )
                VacancyInfoRow(
                    icon = R.drawable.ic_start_date,
                    text = vacancy.startDate.value(context)
                )
                VacancyInfoRow(
                    icon = R.drawable.ic_payment,
                    text = vacancy.salary.value(context)
                )
            }
        }
    }
}

/**
 * Draws one icon-and-text line of a card. The isGreen flag switches both the colour and the icon's
 * dimming.
 */
@Composable
internal fun VacancyInfoRow(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int,
    isGreen: Boolean = false
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Green lines use iconGreen for both icon and text, while other lines inherit the
        // surrounding content colour.
        val tint = if (isGreen) iconGreen else LocalContentColor.current
        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            tint = tint.copy(alpha = if (isGreen) 0.4f else 0.2f)
        )
        // weight(1f) keeps long text inside the row, and anything beyond one line ends in an
        // ellipsis.
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            style = T.body1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = tint
        )
    }
}

@ProductionPreview
@Composable
fun VacanciesScreen() {
    KiaTheme {

    }
}

/**
 * Sets both hasInterest and isInternal, so the checkmark and the green internal line both appear.
 */
@ProductionPreview
@Composable
private fun VacancyInternalPreview() {
    KiaTheme {
        VacancyItem(
            vacancy = Vacancy(
                id = VacancyId("1"),
                name = "Qualified Automotive Technician with Jane Roe",
                category = TextWithLic(
                    "IT professions",
                    { context -> context.packageName },
                ),
                salary = TextWithLic(
                    "1500 â‚¬ - 16891 Eur / month",
                    { _ -> "1500 â‚¬ - 16891 Eur / month" }
                ),
                startDate = TextWithLic("02.03.2022", { _ -> "02.03.2022" }),
                hasInterest = true,
                isInternal = true
            ),
            onVacancySelect = { }
        )
    }
}

/**
 * Uses the same kind of data with isInternal false, so only the checkmark and the three plain info
 * lines show.
 */
@ProductionPreview
@Composable
private fun VacancyPreview() {
    KiaTheme {
        VacancyItem(
            vacancy = Vacancy(
                id = VacancyId("1"),
                name = "Qualified Automotive Technician",
                category = TextWithLic(
                    "IT professions",
                    { context -> context.packageName },
                ),
                salary = TextWithLic(
                    "1500 â‚¬ - 16891 Eur / month",
                    { _ -> "1500 â‚¬ - 16891 Eur / month" }
                ),
                startDate = TextWithLic("02.03.2022", { _ -> "02.03.2022" }),
                hasInterest = true,
                isInternal = false
            ),
            onVacancySelect = { }
        )
    }
}

/**
 * Uses a very long name, category and salary to check clipping: the title stops at two lines and
 * each info line at one, each ending in an ellipsis.
 */
@ProductionPreview
@Composable
private fun VacancyLongPreview() {
    KiaTheme {
        VacancyItem(
            vacancy = Vacancy(
                id = VacancyId("1"),
                name = "Qualified Automotive Technician with Jane Roe and Acme dealer professionals with chill guys with bums",
                category = TextWithLic(
                    "IT professions and other stuff related to not so IT stuff now which is the cause of very long text that can't be fit in one line",
                    { context -> context.packageName },
                ),
                salary = TextWithLic(
                    "1500 â‚¬ - 16891 + bonuses , 5.000.000 Eur / month + stock & retirement + strangers per day that you can fuck",
                    { _ -> "1500 â‚¬ - 16891 + bonuses , 5.000.000 Eur / month + stock & retirement + strangers per day that you can fuck" }
                ),
                startDate = TextWithLic("02.03.2022", { _ -> "02.03.2022" }),
                hasInterest = true,
                isInternal = false
            ),
            onVacancySelect = { }
        )
    }
}

/**
 * Default line, tinted with the inherited content colour.
 */
@ProductionPreview
@Composable
fun VacancyInfoRowPreview() {
    KiaTheme {
        VacancyInfoRow(
            text = "Some text",
            icon = R.drawable.ic_payment
        )
    }
}

/**
 * Green variant with the dimmer-than-text green icon.
 */
@ProductionPreview
@Composable
fun VacancyInfoRowGreenPreview() {
    KiaTheme {
        VacancyInfoRow(
            text = "Some text",
            icon = R.drawable.ic_payment,
            isGreen = true
        )
    }
}

@Preview
annotation class ProductionPreview

private fun TextWithLic(text: String, @Suppress("UNUSED_PARAMETER") value: (Context) -> String) = text(text)
