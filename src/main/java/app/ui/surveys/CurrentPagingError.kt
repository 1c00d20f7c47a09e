/*
 * Wraps PagingError in a lazy-list item lambda that forwards the given error unchanged.
 */
package app.ui.surveys

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import common.core.ErrorWithMsg
import ui.common.PagingError

val CurrentPagingError: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = { PagingError(error = it) }
