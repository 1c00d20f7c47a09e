/*
 * Holds composable lambdas as fields of a singleton object, so each one is built once through
 * composableLambdaInstance with a fixed integer key and false as its second argument. Two take a
 * LazyItemScope and serve as list item bodies: one shows paging progress and one shows a paging
 * error. The other two draw the FAQ categories screen and its content with empty callbacks and
 * fixed sample data.
 */
package app.ui.faq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier

import app.core.faq.FaqCategory
import app.core.faq.FaqCategoryId

import common.core.Content
import common.core.ErrorWithMsg
import common.core.Loading
import common.core.Paged

import ui.common.PagingError
import ui.common.PagingLoading

internal object `ComposableSingletons$Faq_categoriesKt` {
  @JvmField
  var lambda_1: @Composable (LazyItemScope) -> Unit = composableLambdaInstance(739225120,
      false) @Composable { _: LazyItemScope ->
      PagingLoading()
      return@composableLambdaInstance
    } as @Composable (LazyItemScope) -> Unit

  /**
   * Ignores the item scope and forwards the received ErrorWithMsg to PagingError by name.
   */
  @JvmField
  var lambda_2: @Composable (LazyItemScope, ErrorWithMsg) -> Unit = composableLambdaInstance(-267098478,
      false) @Composable { it: LazyItemScope, error: ErrorWithMsg ->
      PagingError(error = error)
      return@composableLambdaInstance
    } as @Composable (LazyItemScope, ErrorWithMsg) -> Unit

  @JvmField
  var lambda_3: @Composable () -> Unit = composableLambdaInstance(402704800, false) @Composable {
      FaqCategoriesScreen({}, {})
      return@composableLambdaInstance
    } as @Composable () -> Unit

  /**
   * Sample input is three categories that share an empty id, the name "Meno" and a null third
   * field. They are wrapped in Paged together with Loading, and then in Content.
   */
  @JvmField
  var lambda_4: @Composable () -> Unit = composableLambdaInstance(-302290269, false) @Composable {
      FaqCategoriesContent(Modifier, Content(Paged(listOf(FaqCategory(FaqCategoryId(""), "Meno",
          null), FaqCategory(FaqCategoryId(""), "Meno", null), FaqCategory(FaqCategoryId(""), "Meno",
          null)), Loading)), {})
      return@composableLambdaInstance
    } as @Composable () -> Unit
}
