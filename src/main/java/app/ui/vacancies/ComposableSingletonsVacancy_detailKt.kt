/*
 * Holds fixed composable lambdas for the vacancy detail screen, each created once in this
 * singleton so every use shares one instance. Two are icon-only contents, share and close-circle,
 * and one lays out the has-interest message beside a filled checkmark. The rest render
 * VacancyDetailScreen, DetailContent and HasInterestCard with sample data and no-op callbacks. The
 * three DetailContent samples differ in the last VacancyDetail argument, which is Content(true),
 * Loading or null, so each state of that field can be seen. Every lambda is cast to Function2 over
 * the Composer and Int that Compose passes to a composable.
 */
package app.ui.vacancies

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.vacancies.VacancyDetail
import app.core.vacancies.VacancyId
import common.T
import common.Text as CommonText
import common.core.Content
import common.core.Loading
import common.rememberSnackbarState
import sk.tormefen.emp.app.R

@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$Vacancy_detailKt` {
  internal val lambda_1: Function2<Composer, Int, Unit> = composableLambdaInstance(
     1993145843,
     false,
     @Composable {
        Icon(painterResource(R.drawable.ic_share), "")
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_2: Function2<Composer, Int, Unit> = composableLambdaInstance(
     205669422,
     false,
     @Composable {
        Icon(painterResource(R.drawable.ic_close_circle), "")
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
     2067298292,
     false,
     @Composable {
        Row(
           modifier = Modifier.fillMaxSize().padding(16.dp),
           horizontalArrangement = Arrangement.spacedBy(8.dp),
           verticalAlignment = Alignment.CenterVertically
        ) {
           // Weight 1f gives the message all the width the icon leaves, so long text wraps instead
           // of pushing the checkmark, the Row's second child, out of view at the end.
           Text(
              stringResource(R.string.vacancy_detail_has_interest_message),
              modifier = Modifier.weight(1f),
              style = T.body1
           )
           Icon(painterResource(R.drawable.ic_checkmark_circle_full), "")
        }
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -1801391553,
     false,
     @Composable {
        // Both callbacks are empty lambdas, so the screen renders without any of its actions doing
        // anything.
        VacancyDetailScreen(VacancyId(""), {}, {})
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
     2092988059,
     false,
     @Composable {
        // Sample with short texts and Content(true) as the last argument; the snackbar state comes
        // from rememberSnackbarState called inside this lambda.
        DetailContent(
           Modifier,
           VacancyDetail(
              VacancyId(""),
              "Nejaka pozicia",
              CommonText.Pure("Kategoria"),
              CommonText.Pure("29.11.2912"),
              "29.14.2003",
              CommonText.Pure("1200"),
              CommonText.Pure("Popis prace"),
              CommonText.Pure("Poziadavky"),
              CommonText.Pure("Perky"),
              CommonText.Pure("Poloha"),
              "www.a.b",
              true,
              Content(true)
           ),
           rememberSnackbarState(),
           {}
        )
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -2117115605,
     false,
     @Composable {
        // Every text field is lengthened past one line so wrapping in DetailContent can be
        // checked, and the last argument is Loading, pairing the long layout with that state.
        DetailContent(
           Modifier,
           VacancyDetail(
              VacancyId(""),
              "Nejaka pozicia s malinko dlhsim nazvom na viac ako jeden riadok",
              CommonText.Pure("Kategoria s malinko dlhsim nazvom na viac ako jeden riadok"),
              CommonText.Pure("29.11.2912 s malinko dlhsim nazvom na viac ako jeden riadok"),
              "29.14.2003 s malinko dlhsim nazvom na viac ako jeden riadok",
              CommonText.Pure("1200"),
              CommonText.Pure("Popis prace s malinko dlhsim nazvom na viac ako jeden riadok"),
              CommonText.Pure("Poziadavky s malinko dlhsim nazvom na viac ako jeden riadok"),
              CommonText.Pure("Perky s malinko dlhsim nazvom na viac ako jeden riadok"),
              CommonText.Pure("Poloha s malinko dlhsim nazvom na viac ako jeden riadok"),
              "www.a.b",
              true,
              Loading
           ),
           rememberSnackbarState(),
           {}
        )
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -448074790,
     false,
     @Composable {
        // Same short texts as lambda_5 but with null as the last argument, covering the case where
        // that field holds no value.
        DetailContent(
           Modifier,
           VacancyDetail(
              VacancyId(""),
              "Nejaka pozicia",
              CommonText.Pure("Kategoria"),
              CommonText.Pure("29.11.2912"),
              "29.14.2003",
              CommonText.Pure("1200"),
              CommonText.Pure("Popis prace"),
              CommonText.Pure("Poziadavky"),
              CommonText.Pure("Perky"),
              CommonText.Pure("Poloha"),
              "www.a.b",
              true,
              null
           ),
           rememberSnackbarState(),
           {}
        )
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -300650409,
     false,
     @Composable {
        // HasInterestCard takes no arguments, so this sample needs no data.
        HasInterestCard()
     }
  ) as Function2<Composer, Int, Unit>
}
