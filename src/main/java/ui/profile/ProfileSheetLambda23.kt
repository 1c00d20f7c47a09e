/*
 * Shows the auth_reset_pincode_title string as info-row start text, resolved from resources during
 * composition in BoxScope.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

internal val lambda_23: @Composable BoxScope.() -> Unit = {
    InfoRowDefaultStartText(stringResource(id = R.string.auth_reset_pincode_title))
}
