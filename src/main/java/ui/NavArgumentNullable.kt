/*
 * Marks a navigation argument as nullable when applied to its builder.
 */
package ui

import androidx.navigation.NavArgumentBuilder

internal object NavArgumentNullable : (NavArgumentBuilder) -> Unit {
  override fun invoke(builder: NavArgumentBuilder) {
    builder.nullable = true
  }
}
