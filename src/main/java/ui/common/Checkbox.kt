/*
 * Draws a Material checkbox tinted with the theme's primary colour when checked.
 */
package ui.common

import androidx.compose.material.Checkbox
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun KiaCheckbox(modifier: Modifier = Modifier, checked: Boolean, setChecked: (Boolean) -> Unit) =
    Checkbox(
        checked,
        setChecked,
        modifier,
        colors = CheckboxDefaults.colors(
            checkedColor = MaterialTheme.colors.primary
        )
    )
