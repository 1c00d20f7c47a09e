/*
 * Shows the flexi-time status, or a dash when it is empty, and colors it by sign.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import common.T
import core.session.FlexiStatus
import ui.theme.iconGreen
import ui.theme.red

/**
 * An empty status keeps the inherited content color. Otherwise isNegativeFlexiTimeStatus true
 * gives red and false gives iconGreen.
 */
@Composable
internal fun BoxScope.FreeDaysFlexiTimeStatusText(status: FlexiStatus): Unit =
    Text(
        text = status.flexiTimeStatus.ifEmpty { "-" },
        color = if (status.flexiTimeStatus.isEmpty()) LocalContentColor.current
        else if (status.isNegativeFlexiTimeStatus) red else iconGreen,
        style = T.subtitle1
    )
