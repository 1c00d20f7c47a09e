/*
 * Stacks a status label above an optional calculation date in a Column that sits in the caller's
 * BoxScope, aligned to the top and start.
 */
package ui.profile

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import common.T
import core.session.FlexiStatus
import sk.tormefen.emp.app.R

@Composable
internal fun BoxScope.FreeDaysFlexiStatusColumn(status: FlexiStatus): Unit =
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The label comes from a string resource, so its text follows the app's current
            // resource configuration.
            InfoRowDefaultStartText(stringResource(R.string.profile_sheet_flexi_time_status))
            // An empty date draws nothing, so the column then holds only the label.
            if (status.calculationDate.isNotEmpty()) {
                // The date uses overline style at 60% alpha of the current content color, so it
                // reads dimmer than the label.
                Text(
                    text = status.calculationDate,
                    color = LocalContentColor.current.copy(0.6f),
                    style = T.overline
                )
            }
        }
