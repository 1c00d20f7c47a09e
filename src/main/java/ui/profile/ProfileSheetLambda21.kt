/*
 * Shows the notification settings title as info-row start text, resolved from string resources
 * while composing in BoxScope.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

internal val lambda_21: @Composable BoxScope.() -> Unit = {
    InfoRowDefaultStartText(stringResource(id = R.string.notification_settings_title))
}
