/*
 * Hides the soft keyboard, if one is shown, then sends a log-in session message with the user ID
 * read at call time and the stored password.
 */
package ui.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.send
import core.session.SessionMsg

class LogInAction(
    private val keyboard: SoftwareKeyboardController?,
    private val password: String,
    private val userId: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        keyboard?.hide()
        send(SessionMsg.LogIn(userId.value, password))
    }
}
