/*
 * Draws a Material divider in the theme's primary colour at 5% opacity, so it stays faint.
 */
package ui.common

import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun KiaDivider(modifier: Modifier = Modifier) =
    Divider(modifier, color = MaterialTheme.colors.primary.copy(alpha = 0.05f))
