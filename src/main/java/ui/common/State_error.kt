/*
 * Shows a centred error panel with an icon, a localized message taken from the wrapped ApiError,
 * and a retry button. The message extension maps each ApiError case to a string resource, except
 * Defined, which supplies its own text. Clicking the button runs onRetry when one is given and
 * otherwise uses the error's stored msg. Two previews show the panel on the background and primary
 * colours.
 */
package ui.common

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.send
import common.C
import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.rem
import core.session.SessionMsg
import sk.tormefen.emp.app.R
import ui.theme.KiaTheme

@Composable
fun KiaFailure(
    modifier: Modifier = Modifier,
    error: ErrorWithMsg,
    iconAlpha: Float = 0.2f,
    textAlpha: Float = 0.4f,
    retryText: String = stringResource(id = R.string.global_try_again),
    buttonBackgroundColor: Color = C.surface,
    onRetry: (() -> Unit)? = null
) {
    // The icon tint, text colour and button border all come from this one colour, so they stay
    // readable on any buttonBackgroundColor; the icon and text are faded by their alphas, 0.2 and
    // 0.4 by default.
    val contentColor = contentColorFor(buttonBackgroundColor)
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_car),
            contentDescription = "",
            tint = contentColor.copy(alpha = iconAlpha)
        )
        // The message is resolved against the current composition's Context through the extension
        // below.
        Text(
            text = error.message(LocalContext.current),
            color = contentColor.copy(alpha = textAlpha),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2
        )
        KiaButton(
            text = retryText,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = buttonBackgroundColor,
                contentColor = contentColor
            ),
            border = BorderStroke(1.dp, contentColor),
            icon = { Icon(imageVector = Icons.Default.Refresh, contentDescription = null) },
            // Without a retry handler, the error's message is sent instead
            onClick = onRetry ?: (send % error.msg)
        )
    }
}

/**
 * This is a when expression with no else branch, so the compiler needs every ApiError subtype
 * covered; a new subtype must get a branch here. IOException shares the generic unknown-error
 * string, and Defined returns its own message without using context.
 */
fun ErrorWithMsg.message(context: Context): String = when (error) {
    is ApiError.NoConnection -> context.getString(R.string.api_error_connection)
    is ApiError.Timeout -> context.getString(R.string.api_error_timeout)
    is ApiError.IOException -> context.getString(R.string.api_error_unknown)
    is ApiError.FileNotFound -> context.getString(R.string.api_error_file_not_found)
    is ApiError.Defined -> error.message
}

/**
 * Passing onRetry = {} means the preview never takes the send fallback; this preview differs from
 * the next only in the button background colour.
 */
@Preview
@Composable
fun KiaFailureBackgroundPreview() {
    KiaTheme {
        KiaFailure(
            modifier = Modifier.padding(16.dp),
            error = ErrorWithMsg(SessionMsg.GetBadges, ApiError.NoConnection("")),
            buttonBackgroundColor = C.background,
            onRetry = {}
        )
    }
}

@Preview
@Composable
fun KiaFailurePrimaryPreview() {
    KiaTheme {
        KiaFailure(
            modifier = Modifier.padding(16.dp),
            error = ErrorWithMsg(SessionMsg.GetBadges, ApiError.NoConnection("")),
            buttonBackgroundColor = C.primary,
            onRetry = {}
        )
    }
}
