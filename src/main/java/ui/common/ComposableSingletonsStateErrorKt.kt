/*
 * Holds sample KiaFailure composables. Each builds an ErrorWithMsg that pairs a SessionMsg.LogOut
 * message with a different ApiError case, and a reload icon sits alongside them.
 */
package ui.common

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import common.core.ApiError
import common.core.ErrorWithMsg

import core.session.SessionMsg

internal object `ComposableSingletons$State_errorKt` {
    /**
     * No other field in this object refers to this reload icon.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = sk.tormefen.emp.app.R.drawable.ic_reload),
            contentDescription = ""
        )
    }

    /**
     * Covers the ApiError.NoConnection case, which carries only a cause text.
     */
    internal val lambda_2: @Composable () -> Unit = {
        KiaFailure(
            err = ErrorWithMsg(
                msg = SessionMsg.LogOut(),
                value = ApiError.NoConnection(
                    cause = "Nieco sa pokazilo"
                )
            )
        )
    }

    /**
     * Covers ApiError.Defined with code 678 and a long message. It also sets buttonBackground and
     * buttonContent to 1f and the button content colour to the theme primary.
     */
    internal val lambda_3: @Composable () -> Unit = {
        KiaFailure(
            err = ErrorWithMsg(
                msg = SessionMsg.LogOut(),
                value = ApiError.Defined(code = 678, message = "Nieco sa pokazilo a server mi poslal dost dlhy text ktory sa musi zalomit")
            ),
            buttonBackground = 1f,
            buttonContent = 1f,
            buttonContentColor = MaterialTheme.colors.primary
        )
    }

}
