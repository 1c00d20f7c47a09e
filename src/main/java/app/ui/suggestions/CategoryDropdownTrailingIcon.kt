/*
 * Shows the standard exposed-dropdown trailing arrow, reflecting whether the menu is expanded.
 */
package app.ui.suggestions

import androidx.compose.material.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable

@Composable
fun CategoryDropdownTrailingIcon(expanded: Boolean) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded)
}
