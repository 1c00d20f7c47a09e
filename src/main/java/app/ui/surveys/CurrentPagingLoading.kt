/*
 * Wraps PagingLoading in a lazy-list item lambda that takes no arguments.
 */
package app.ui.surveys

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.common.PagingLoading

val CurrentPagingLoading: @Composable LazyItemScope.() -> Unit = { PagingLoading() }
