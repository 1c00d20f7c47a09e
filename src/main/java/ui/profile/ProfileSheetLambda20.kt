/*
 * Supplies the ID label as info-row start text, resolved from string resources during composition
 * within a BoxScope receiver.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

internal val lambda_20: @Composable BoxScope.() -> Unit = {
    InfoRowDefaultStartText(stringResource(id = R.string.profile_sheet_id_label))
}
