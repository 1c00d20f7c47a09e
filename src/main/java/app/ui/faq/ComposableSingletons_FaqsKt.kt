/*
 * Stores four composable lambdas for the FAQ question list as singleton fields, and each is
 * created once through composableLambdaInstance with its own integer key. The first two take a
 * LazyItemScope and act as list item bodies for a loading row and an error row. The last two draw
 * FaqsScreen for category id "1" and FaqsContent with sample questions, passing no-op callbacks.
 */
package app.ui.faq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance

import app.core.faq.Faq
import app.core.faq.FaqCategoryId
import app.core.faq.FaqId

import common.core.Content
import common.core.ErrorWithMsg
import common.core.Loading
import common.core.Paged

import ui.common.PagingError
import ui.common.PagingLoading

internal object `ComposableSingletons$FaqsKt` {
  @JvmField
  var lambda_1: @Composable (LazyItemScope) -> Unit = composableLambdaInstance(-1600611682,
      false) @Composable { _: LazyItemScope ->
      PagingLoading()
      return@composableLambdaInstance
    } as @Composable (LazyItemScope) -> Unit

  /**
   * The item scope is unused, and the error is passed to PagingError by position rather than by
   * name.
   */
  @JvmField
  var lambda_2: @Composable (LazyItemScope, ErrorWithMsg) -> Unit = composableLambdaInstance(2010833644,
      false) @Composable { it: LazyItemScope, error: ErrorWithMsg ->
      PagingError(error)
      return@composableLambdaInstance
    } as @Composable (LazyItemScope, ErrorWithMsg) -> Unit

  @JvmField
  var lambda_3: @Composable () -> Unit = composableLambdaInstance(1552461001, false) @Composable {
      FaqsScreen(FaqCategoryId("1"), {}, {})
      return@composableLambdaInstance
    } as @Composable () -> Unit

  @JvmField
  var lambda_4: @Composable () -> Unit = composableLambdaInstance(-923320209, false) @Composable {
      // Five sample questions with empty ids, the last one a long text, are wrapped in Paged with
      // Loading and then in Content, with null first and an empty FaqCategoryId.
      FaqsContent(null, Content(Paged(listOf(Faq(FaqId(""), "Otazka1"), Faq(FaqId(""), "Otazka2"),
          Faq(FaqId(""), "Otazka3"), Faq(FaqId(""), "Otazka4"), Faq(FaqId(""),
          "Otazka s naozaj dlhym textom maximalne vsak na dva riadky ani o riadok viac")), Loading)),
          FaqCategoryId(""), {})
      return@composableLambdaInstance
    } as @Composable () -> Unit
}
