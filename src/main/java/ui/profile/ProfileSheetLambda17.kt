/*
 * Supplies the profile_sheet_accompany_family_label text as info-row start content, resolved from
 * string resources during composition in BoxScope.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

internal val lambda_17: @Composable BoxScope.() -> Unit = {
    InfoRowDefaultStartText(stringResource(id = R.string.profile_sheet_accompany_family_label))
}
