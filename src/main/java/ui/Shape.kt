/*
 * Sets the Material shape theme: small corners round by 8 dp, medium and large by 16 dp.
 */
package ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    RoundedCornerShape(8.dp),
    RoundedCornerShape(16.dp),
    RoundedCornerShape(16.dp))
