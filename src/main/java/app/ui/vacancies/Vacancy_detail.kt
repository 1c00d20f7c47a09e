/*
 * Shows the detail of one vacancy in Compose. VacancyDetailScreen reads the detail state for an id
 * from the shared store `S.vacancyDetails` and frames it with a toolbar holding a share button. It
 * wraps the content in a swipe-to-refresh that runs `LoadVacancyDetailAction` and passes the state
 * on to `VacancyDetailBoxContent`. DetailContent lays out one loaded VacancyDetail as scrollable
 * titled sections built by VacancySection, shows HasInterestCard once interest is recorded, and
 * pins an interest button with a snackbar host to the bottom for internal offers. A single
 * SnackbarHostState is remembered in the screen and handed both to the share button and to the box
 * content.
 */
package app.ui.vacancies

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.vacancies.VacancyDetail
import app.core.vacancies.VacancyId

import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.c
import common.log
import common.rememberSnackbarState
import common.sh
import common.t
import common.value
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Loading
import common.text
import common.core.GrState
import common.core.contentOrNull
import common.core.isUpdateRunning
import common.core.value

import core.S
import core.vacancyDetails

import sk.tormefen.emp.app.R

import ui.common.KiaButton
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

import zoom.at

@Composable
fun VacancyDetailScreen(
  vacancyId: VacancyId,
  onWebPage: (String) -> Unit,
  onBack: () -> Unit
) {
  // Runs in the composable body, so the id is logged on every recomposition, not only when the
  // screen is first shown.
  log(vacancyId)

  // The state is nullable and is passed as-is to the share button, the refresh indicator and the
  // box content, so each of them receives the case where nothing is stored for this id.
  val vacancyDetail: GrState<ErrorWithMsg, VacancyDetail>? = S.vacancyDetails.at(vacancyId).value()
  Surface(
    modifier = Modifier.fillMaxSize()
  ) {
    Column(
      modifier = Modifier.fillMaxSize(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      // The scope and the snackbar state are remembered across recompositions, so the share button
      // keeps using the same instances while the screen stays shown.
      val scope = rememberCoroutineScope()
      val snackbarState = rememberSnackbarState()
      SimpleToolbar(
        modifier = Modifier.statusBarsPadding(),
        text = stringResource(id = R.string.vacancy_detail_title),
        onBack = onBack,
      ) {
        VacancyShareButton(vacancyDetail = vacancyDetail, scope = scope, snackbarState = snackbarState)
      }
      // The refresh indicator is driven by isUpdateRunning on the current detail state, so it
      // shows while a reload of this vacancy is in progress.
      val refreshState = rememberSwipeRefreshState(vacancyDetail.isUpdateRunning())
      // Pulling down calls the action built for this vacancy id.
      SwipeRefresh(
        state = refreshState,
        onRefresh = LoadVacancyDetailAction(vacancyId),
      ) {
        // The box requests the detail while none is held, and shows loading, failure or content.
        Column {
          VacancyDetailBoxContent(vacancyDetail, snackbarState, onWebPage, vacancyId)
        }
      }
    }
  }
}

/**
 * Renders a loaded vacancy: a vertically scrolling column of name, category line, optional
 * interest card and text sections. For internal offers it adds a bottom overlay with the snackbar
 * host and an interest button. It also starts checkVacancyInterest whenever the interest state
 * changes.
 */
@Composable
internal fun DetailContent(
  modifier: Modifier = Modifier,
  vacancy: VacancyDetail,
  snackbarState: SnackbarHostState,
  onWebPage: (String) -> Unit
) {
  Surface(
    modifier = modifier,
    color = c.background
  ) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
      val context = LocalContext.current
      // Falls back to false whenever contentOrNull yields null, so an absent or not-yet-loaded
      // flag is drawn as "no interest" both in the card and in the button below.
      val hasInterest = vacancy.hasInterest.contentOrNull ?: false
      Column(
        modifier = Modifier
          .fillMaxSize()
          .padding(horizontal = 16.dp)
          .verticalScroll(rememberScrollState())
          // leaves room for the interest button pinned to the bottom
          .then(if (vacancy.isInternal) Modifier.padding(bottom = 136.dp) else Modifier)
          .navigationBarsPadding()
      ) {
        Text(
          text = vacancy.name,
          style = t.h5,
          modifier = Modifier.padding(vertical = 16.dp)
        )

        Row(
          modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp),
          horizontalArrangement = Arrangement.Start,
          verticalAlignment = Alignment.Top,
        ) {
          // Example: a category "IT" on an internal offer gives "IT | " followed by the
          // internal-offer label in green; for other offers only the category text is shown.
          val text = buildAnnotatedString {
            append(vacancy.category.value(context))
            if (vacancy.isInternal) {
              append(" | ")
              withStyle(SpanStyle(color = ui.theme.iconGreen)) {
                append(stringResource(id = R.string.vacancy_detail_internal_offer))
              }
            }
          }
          Text(
            text = text,
            style = t.body2,
          )
        }

        // The card appears only when the flag holds loaded content equal to true.
        if (hasInterest) {
          HasInterestCard(modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 32.dp)
          )
        }

        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_start_date_label),
          text = vacancy.startDate.value(context)
        )
        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_description_label),
          text = vacancy.description.value(context)
        )
        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_requirements_label),
          text = vacancy.requirements.value(context)
        )
        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_perks_label),
          text = vacancy.perks.value(context)
        )
        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_salary_label),
          text = vacancy.salary.value(context)
        )
        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_location_label),
          text = vacancy.location.value(context)
        )
        VacancySection(
          title = stringResource(id = R.string.vacancy_detail_publish_date_label),
          text = vacancy.publishedDate
        )
        // The last section exists only when the vacancy has a url, and tapping its text hands that
        // url to onWebPage.
        vacancy.url?.let { url ->
          VacancySection(
            title = stringResource(id = R.string.vacancy_detail_more_info),
            text = url
          ) {
            onWebPage(url)
          }
        }
      }

      // Aligned to the bottom of the Box, this column is drawn over the scrolling content, which
      // is why the column above reserves bottom padding for internal offers.
      if (vacancy.isInternal) {
        Column(
          modifier = Modifier
            .align(Alignment.BottomCenter)
            .navigationBarsPadding()
            .padding(bottom = 8.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          // The host sits above the button, so messages shown through the shared snackbar state
          // appear just over it.
          SnackbarHost(hostState = snackbarState)
          // The label switches to the already-interested text once interest is recorded.
          val hasInterestText = when {
            hasInterest -> stringResource(id = R.string.vacancy_detail_has_interest_not)
            else -> stringResource(id = R.string.vacancy_detail_has_interest)
          }
          // Once interest is recorded the button turns outlined, disabled and gains a check icon.
          // Its click action is built with the negated flag, so while no interest is held it asks
          // to set interest to true. The spinner follows a running update of the interest state.
          KiaButton(
            modifier = Modifier
              .fillMaxWidth()
              .padding(horizontal = 16.dp),
            colors = ButtonDefaults.buttonColors(
              backgroundColor = if (hasInterest) c.background else c.primary
            ),
            border = if (hasInterest) BorderStroke(1.dp, c.primary) else null,
            isLoading = vacancy.hasInterest.isUpdateRunning(),
            text = hasInterestText,
            isEnabled = !hasInterest,
            icon = if (hasInterest) {
              { Icon(imageVector = Icons.Filled.Check, contentDescription = null) }
            } else null,
            onClick = SendInterestAction(vacancy, !hasInterest)
          )
        }
      }
      // Keyed on the interest state object, so the effect is cancelled and restarted each time
      // that state changes, for example from loading to content, and checkVacancyInterest sees
      // every transition.
      LaunchedEffect(vacancy.hasInterest) {
        checkVacancyInterest(
          vacancy = vacancy,
          snackbarState = snackbarState,
          context = context,
        )
      }
    }
  }
}


/**
 * Draws a title followed by body text dimmed to 80% alpha. When onClick is given, the body text
 * becomes tappable.
 */
@Composable
private fun VacancySection(
  title: String,
  text: String,
  onClick: (() -> Unit)? = null,
) {
  Text(
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 8.dp),
    text = title,
    style = t.h6
  )
  // Without onClick the plain Modifier is used, so the text is not clickable. With it, indication
  // is null, so a tap shows no ripple.
  val _modifier = onClick
    ?.let {
      val interactionSource = MutableInteractionSource()
      Modifier
        .clickable(
          interactionSource = interactionSource,
          indication = null,
          onClick = { it() }
        )
    }
    ?: Modifier
  Text(
    modifier = Modifier
      .fillMaxWidth()
      .padding(bottom = 24.dp)
      .then(_modifier),
    text = text,
    color = LocalContentColor.current.copy(alpha = 0.8f),
    style = t.body1,
  )
}

/**
 * Draws a rounded green surface with the interest message and a checkmark. The message takes the
 * remaining width through its weight, so the icon stays at the end.
 */
@Composable
private fun HasInterestCard(modifier: Modifier = Modifier) {

  Surface(
    modifier = modifier,
    shape = sh.medium,
    color = ui.theme.greenLight,
    contentColor = ui.theme.iconGreen,
  ) {
    Row(
      modifier = Modifier.fillMaxSize().padding(16.dp),
      horizontalArrangement = Arrangement.spacedBy(8.dp),
      verticalAlignment = Alignment.CenterVertically
    ) {
      Text(stringResource(R.string.vacancy_detail_has_interest_message), Modifier.weight(1f), style = t.body1)
      Icon(painterResource(R.drawable.ic_checkmark_circle_full), "")
    }
  }
}

/**
 * Uses an empty id, so what renders depends on whatever the store holds for that id.
 */
@Preview(showBackground = true)
@Composable
fun VacancyDetailPreview() {

  KiaTheme {
    VacancyDetailScreen(
      vacancyId = VacancyId(""),
      onBack = {},
      onWebPage = {}
    )
  }
}

/**
 * Renders the content with interest already recorded, showing the card and the disabled outlined
 * button.
 */
@Preview(showBackground = true)
@Composable
fun DetailContentHasInterestPreview() {

  KiaTheme {
    Box() {
      DetailContent(
        vacancy = previewDetail(Content(true)), onWebPage = {},
        snackbarState = rememberSnackbarState(),
      )
    }
  }
}

/**
 * Renders the content while the interest state is loading, so the button shows its loading state.
 */
@Preview(showBackground = true)
@Composable
fun DetailContentHasInterestLoadingPreview() {

  KiaTheme {
    Box() {
      DetailContent(
        vacancy = previewDetail(Loading), onWebPage = {},
        snackbarState = rememberSnackbarState(),
      )
    }
  }
}

/**
 * Renders the content with a null interest state, so the enabled primary button is shown.
 */
@Preview(showBackground = true)
@Composable
fun DetailContentHasNoInterestPreview() {

  KiaTheme {
    Box() {
      DetailContent(
        vacancy = previewDetail(null), onWebPage = {},
        snackbarState = rememberSnackbarState()
      )
    }
  }
}

@Preview(showBackground = true)
@Composable
fun HasInterestCardPreview() {

  KiaTheme {
    HasInterestCard()
  }
}

/**
 * Builds fixed sample data for the previews, with isInternal set to true so the bottom interest
 * button is drawn. Only the interest state varies between previews.
 */
private fun previewDetail(hasInterest: GrState<ErrorWithMsg, Boolean>?) = VacancyDetail(
  VacancyId(""), "Nejaka pozicia", text("Kategoria"), text("29.11.2912"), "29.14.2003", text("1200"),
  text("Popis prace"), text("Poziadavky"), text("Perky"), text("Poloha"), "www.a.b", true, hasInterest
)
