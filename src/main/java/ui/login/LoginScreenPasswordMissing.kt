/*
 * Handles a missing password by setting the mandatory-password error text from string resources,
 * then requesting focus on the password field.
 */
package ui.login

import android.content.Context

import androidx.compose.ui.focus.FocusRequester

import sk.tormefen.emp.app.R

internal class LoginScreenPasswordMissing(
    private val setPasswordError: (String?) -> Unit,
    private val context: Context,
    private val passwordFocus: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        setPasswordError(context.getString(R.string.login_password_error_mandatory))
        passwordFocus.requestFocus()
    }
}
