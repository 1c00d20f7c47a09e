/*
 * Holds one shared composable for a box scope whose body is empty.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileSheetKt13 {
  @JvmField
  val lambda1: @Composable BoxScope.() -> Unit = {}
}
