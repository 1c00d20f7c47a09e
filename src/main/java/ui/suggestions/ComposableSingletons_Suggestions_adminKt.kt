package ui.suggestions

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import common.core.ErrorWithMsg
import ui.common.PagingError
import ui.common.PagingLoading

// Shared item lambdas for the paged suggestions list: loading and error rows.
object `ComposableSingletons$Suggestions_adminKt` {
  /**
   * Held in this object, so every list reuses one lambda instance.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = { PagingLoading() }
  /**
   * Passes the received error unchanged to PagingError.
   */
  internal var lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = { err : ErrorWithMsg ->
      PagingError(error = err)
  }
}
