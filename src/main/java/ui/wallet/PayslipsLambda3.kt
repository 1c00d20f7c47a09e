/*
 * Lazy list item lambda that shows PagingLoading and uses nothing from its item scope.
 */
package ui.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ui.common.PagingLoading

internal val PayslipsLambda3: @Composable LazyItemScope.() -> Unit = {
  PagingLoading()
}
