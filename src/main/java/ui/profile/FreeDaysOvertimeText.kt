/*
 * Formats an overtime Double with formatNumberKia and shows it in subtitle1 style.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import common.T
import common.formatNumberKia

/**
 * There is no dash fallback, so every value, zero included, is formatted.
 */
@Composable
private fun BoxScope.FreeDaysOvertimeText(overtime: Double): Unit =
    Text(
        text = overtime.formatNumberKia(),
        style = T.subtitle1
    )
