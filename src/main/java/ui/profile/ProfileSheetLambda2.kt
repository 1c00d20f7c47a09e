/*
 * Places a chevron in an info row's BoxScope slot, taking no inputs.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

internal val lambda_2: @Composable BoxScope.() -> Unit = {
    InfoRowEndChevron()
}
