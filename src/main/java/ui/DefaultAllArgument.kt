/*
 * Argument-builder lambda that sets the argument's default value to "All".
 */
package ui

import androidx.navigation.NavArgumentBuilder

object DefaultAllArgument : (NavArgumentBuilder) -> Unit {
  override fun invoke(builder: NavArgumentBuilder) {
    builder.defaultValue = "All"
  }
}
