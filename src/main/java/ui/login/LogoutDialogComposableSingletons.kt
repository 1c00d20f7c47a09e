/*
 * Supplies the pieces of a logout confirmation dialog as singleton lambdas: a confirm button, a
 * title and a message. A last lambda renders LogoutDialog with an empty callback. Only the confirm
 * button acts, by sending a log-out message through the app-level send function.
 */
package ui.login

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.send
import core.session.SessionMsg
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton

object LogoutDialogComposableSingletons {
    internal val lambda1 = @Composable {
        KiaTextButton(
            text = stringResource(
                id = R.string.profile_alert_logout_button_confirm,
            ),
            onClick = {
                send(SessionMsg.LogOut(true))
            },
            style = MaterialTheme.typography.button,
        )
    }

    internal val lambda2 = @Composable {
        Text(
            text = stringResource(id = R.string.profile_alert_logout_title),
            style = MaterialTheme.typography.h6
        )
    }

    internal val lambda3 = @Composable {
        Text(
            text = stringResource(id = R.string.profile_alert_logout_message),
            style = MaterialTheme.typography.body1,
            color = LocalContentColor.current.copy(alpha = 0.8f)
        )
    }

    internal val lambda4 = @Composable {
        // The trailing lambda is empty, so this instance's callback does nothing.
        LogoutDialog { }
    }
}
