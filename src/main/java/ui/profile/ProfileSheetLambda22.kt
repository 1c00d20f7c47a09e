/*
 * Places a parameterless chevron in an info row's BoxScope content slot.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val lambda_22: @Composable BoxScope.() -> Unit = {
    InfoRowEndChevron()
}
