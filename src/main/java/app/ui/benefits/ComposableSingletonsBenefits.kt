package app.ui.benefits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.core.benefits.Benefit
import app.core.benefits.BenefitCategoryId
import app.core.benefits.BenefitId
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Loading
import common.core.Paged
import ui.common.PagingError
import ui.common.PagingLoading

// Shared composable lambdas for the benefits list: paging placeholders and preview content.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming", "UNCHECKED_CAST")
internal object ComposableSingletonsBenefits {
  /**
   * Each lambda is built once and kept in a plain field, so every caller shares one instance
   * instead of allocating a new lambda per composition. The false argument leaves it untracked,
   * since the body captures nothing that could change.
   */
  @JvmField
  val `lambda-1`: @Composable LazyItemScope.() -> Unit =
    composableLambdaInstance(
      1509084897,
      false,
      @Composable fun LazyItemScope.() {
        // Item shown at the list end while another page is being fetched.
        PagingLoading()
      },
    ) as @Composable LazyItemScope.() -> Unit

  @JvmField
  val `lambda-2`: @Composable LazyItemScope.(ErrorWithMsg) -> Unit =
    composableLambdaInstance(
      -1694733229,
      false,
      @Composable fun LazyItemScope.(it: ErrorWithMsg) {
        // Item shown when a page fails to load; the error is passed through as is.
        PagingError(error = it)
      },
    ) as @Composable LazyItemScope.(ErrorWithMsg) -> Unit

  @JvmField
  val `lambda-3`: @Composable () -> Unit =
    composableLambdaInstance(
      -953114219,
      false,
    ) @Composable {
      // Both callbacks are empty, so this preview reacts to no clicks.
      BenefitsScreen(categoryId = BenefitCategoryId("1"), onBenefitSelected = {}) {}
    } as @Composable () -> Unit

  @JvmField
  val `lambda-4`: @Composable () -> Unit =
    composableLambdaInstance(
      -302890954,
      false,
    ) @Composable {
      // Five items sharing one category name; the long first text shows a wrapped, multi-line
      // entry beside one-line ones.
      BenefitsContent(
        content =
          Content(
            Paged(
              listOf(
                Benefit(
                  id = BenefitId("1"),
                  name = "Financne bonusy a zalomene veci ktore sa nedaju nezalomit len tak halabala",
                  categoryName = "kategoria",
                ),
                Benefit(
                  id = BenefitId("2"),
                  name = "Prispevky",
                  categoryName = "kategoria",
                ),
                Benefit(
                  id = BenefitId("3"),
                  name = "Za robotu",
                  categoryName = "kategoria",
                ),
                Benefit(
                  id = BenefitId("4"),
                  name = "Vsakovake veci",
                  categoryName = "kategoria",
                ),
                Benefit(
                  id = BenefitId("5"),
                  name = "Ine",
                  categoryName = "kategoria",
                ),
              ),
              Loading,
            ),
          ),
        id = BenefitCategoryId(""),
        onBenefitSelected = {},
      )
    } as @Composable () -> Unit
}
