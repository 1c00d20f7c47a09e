package app.ui.suggestions

import androidx.compose.material.LocalContentColor
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import common.T

import sk.tormefen.emp.app.R

internal val PreviewTitle = @Composable { Text(stringResource(R.string.suggestion_new_alert_title), style = T.h6) }

internal val PreviewText = @Composable {
    // The message uses the current content color at 0.8 alpha, so it reads dimmer than the h6
    // title.
    Text(
        stringResource(R.string.suggestion_new_alert_message),
        style = T.body1,
        color = LocalContentColor.current.copy(alpha = 0.8f)
    )
}

/**
 * Both dialog callbacks are no-ops.
 */
private val PreviewButton = @Composable { SuggestionDiscardDialog({}, {}) }
