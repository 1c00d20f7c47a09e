/*
 * Shows hoursRemaining in subtitle1 style and puts a dash in its place when the string is empty.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import common.T
import core.session.FlexiStatus

/**
 * Only an empty string becomes a dash. Blank strings such as spaces pass through.
 */
@Composable
internal fun BoxScope.FreeDaysHoursRemainingText(status: FlexiStatus): Unit =
    Text(
        text = status.hoursRemaining.ifEmpty { "-" },
        style = T.subtitle1
    )
