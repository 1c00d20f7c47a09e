package app.ui.benefits

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.core.benefits.BenefitCategory
import app.core.benefits.BenefitCategoryId
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Loading
import common.core.Paged
import ui.common.PagingError
import ui.common.PagingLoading

// Shared composable lambdas for the benefit categories list: paging placeholders and preview content.
@Suppress("ktlint:standard:function-naming", "ktlint:standard:property-naming", "UNCHECKED_CAST")
internal object ComposableSingletonsBenefitsCategories {
  /**
   * Held once as a field and shared by every caller rather than recreated on each composition.
   * Untracked because the body reads no captured values.
   */
  @JvmField
  val `lambda-1`: @Composable LazyItemScope.() -> Unit =
    composableLambdaInstance(
      -1766535941,
      false,
      @Composable fun LazyItemScope.() {
        // Placeholder item while the next page of categories loads.
        PagingLoading()
      },
    ) as @Composable LazyItemScope.() -> Unit

  @JvmField
  val `lambda-2`: @Composable LazyItemScope.(ErrorWithMsg) -> Unit =
    composableLambdaInstance(
      -1144203795,
      false,
      @Composable fun LazyItemScope.(it: ErrorWithMsg) {
        // Placeholder item for a failed page load, showing the given error.
        PagingError(error = it)
      },
    ) as @Composable LazyItemScope.(ErrorWithMsg) -> Unit

  @JvmField
  val `lambda-3`: @Composable () -> Unit =
    composableLambdaInstance(
      -2077489662,
      false,
    ) @Composable {
      // Callbacks do nothing, so clicks in this preview have no effect.
      BenefitsCategoriesScreen(onCategorySelected = {}) {}
    } as @Composable () -> Unit

  @JvmField
  val `lambda-4`: @Composable () -> Unit =
    composableLambdaInstance(
      -1173335623,
      false,
    ) @Composable {
      // Five categories with empty descriptions; the long first name shows how a wrapped title
      // lays out next to short ones.
      BenefitCategoriesContent(
        categoriesContent =
          Content(
            Paged(
              listOf(
                BenefitCategory(
                  id = BenefitCategoryId("1"),
                  name = "Financne bonusy a zalomene veci ktore sa nedaju nezalomit len tak halabala",
                  icon = null,
                ),
                BenefitCategory(
                  id = BenefitCategoryId("2"),
                  name = "Prispevky",
                  icon = null,
                ),
                BenefitCategory(
                  id = BenefitCategoryId("3"),
                  name = "Za robotu",
                  icon = null,
                ),
                BenefitCategory(
                  id = BenefitCategoryId("4"),
                  name = "Vsakovake veci",
                  icon = null,
                ),
                BenefitCategory(
                  id = BenefitCategoryId("5"),
                  name = "Ine",
                  icon = null,
                ),
              ),
              Loading,
            ),
          ),
        onCategorySelected = {},
      )
    } as @Composable () -> Unit
}
