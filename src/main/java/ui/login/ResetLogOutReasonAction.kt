/*
 * Sends the session message that clears the stored log-out reason.
 */
package ui.login

import app.send
import core.session.SessionMsg

object ResetLogOutReasonAction : () -> Unit {
    override fun invoke() {
        send(SessionMsg.ResetLogOutReason)
    }
}
