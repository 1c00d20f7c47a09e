/*
 * Wraps the log-in callback as a focus-manager action that ignores its argument.
 */
package ui.login

import androidx.compose.ui.focus.FocusManager

internal class LoginScreenLogInAction(
    private val logIn: () -> Unit,
) : (FocusManager) -> Unit {
    override fun invoke(focusManager: FocusManager) = logIn()
}
