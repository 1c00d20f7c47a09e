/*
 * Supplies the flexi hours remaining label as info-row start content, looked up from string
 * resources while composing in BoxScope.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

internal val lambda_19: @Composable BoxScope.() -> Unit = {
    InfoRowDefaultStartText(stringResource(id = R.string.profile_sheet_flexi_hours_remaining))
}
