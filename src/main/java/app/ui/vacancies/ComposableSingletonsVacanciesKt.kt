/*
 * Holds fixed composable lambdas for the vacancies list, each built once in this singleton so
 * every use shares one instance instead of creating a new lambda per composition. Two serve lazy
 * list items: one draws the paging loading row, the other the paging error row for a given
 * ErrorWithMsg. The rest render VacanciesScreen, VacancyItem and VacancyInfoRow with sample data
 * and no-op callbacks. Each is cast to a plain Function type whose last two parameters, a Composer
 * and an Int, are the ones Compose passes to every composable call.
 */
package app.ui.vacancies

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyId
import common.Text
import common.core.ErrorWithMsg
import sk.tormefen.emp.app.R
import ui.common.PagingError
import ui.common.PagingLoading

@Suppress("UNCHECKED_CAST")
internal object ComposableSingletonsVacanciesKt {
  /**
   * Takes the LazyItemScope receiver but ignores it, so the loading row looks the same wherever
   * the list places it.
   */
  internal val lambda_1: Function3<LazyItemScope, Composer, Int, Unit> = composableLambdaInstance(
     -1946841702,
     false,
     @Composable { _: LazyItemScope ->
        PagingLoading()
     }
  ) as Function3<LazyItemScope, Composer, Int, Unit>

  /**
   * Receives the error for the failed page and hands it to PagingError with a bare Modifier, so
   * any sizing or padding comes from PagingError itself.
   */
  internal val lambda_2: Function4<LazyItemScope, ErrorWithMsg, Composer, Int, Unit> = composableLambdaInstance(
     -1681458584,
     false,
     @Composable { _: LazyItemScope, error: ErrorWithMsg ->
        PagingError(Modifier, error)
     }
  ) as Function4<LazyItemScope, ErrorWithMsg, Composer, Int, Unit>

  internal val lambda_3: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -486787828,
     false,
     @Composable {
        // Both callbacks are empty lambdas, so the whole screen renders with nothing happening
        // when it invokes them.
        VacanciesScreen({}, {})
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_4: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -658043315,
     false,
     @Composable {
        // Sample with both trailing Vacancy flags true; lambda_5 repeats the same text with both
        // false, so the item can be seen in each flag state.
        VacancyItem(
           Modifier,
           Vacancy(
              VacancyId(""),
              "IT specialista",
              Text.Pure("Informacne technologie"),
              Text.Pure("ASAP"),
              Text.Pure("od 1200e"),
              true,
              true
           ),
           {}
        )
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_5: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -208119568,
     false,
     @Composable {
        VacancyItem(
           Modifier,
           Vacancy(
              VacancyId(""),
              "IT specialista",
              Text.Pure("Informacne technologie"),
              Text.Pure("ASAP"),
              Text.Pure("od 1200e"),
              false,
              false
           ),
           {}
        )
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_6: Function2<Composer, Int, Unit> = composableLambdaInstance(
     -974863092,
     false,
     @Composable {
        // Title and category are longer than in the other samples, so the item's layout can be
        // checked when its text wraps.
        VacancyItem(
           Modifier,
           Vacancy(
              VacancyId(""),
              "IT specialista zamerany na databazove systemy",
              Text.Pure("Informacne technologie a databazove systemy"),
              Text.Pure("ASAP"),
              Text.Pure("od 1200e"),
              true,
              true
           ),
           {}
        )
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_7: Function2<Composer, Int, Unit> = composableLambdaInstance(
     521478586,
     false,
     @Composable {
        VacancyInfoRow(Modifier, "Informacne technologie", R.drawable.ic_hashtag)
     }
  ) as Function2<Composer, Int, Unit>

  internal val lambda_8: Function2<Composer, Int, Unit> = composableLambdaInstance(
     228400679,
     false,
     @Composable {
        // Same text as lambda_7 but with a different icon and the extra true argument, showing the
        // row with that optional argument set.
        VacancyInfoRow(Modifier, "Informacne technologie", R.drawable.ic_internal_offer, true)
     }
  ) as Function2<Composer, Int, Unit>
}
