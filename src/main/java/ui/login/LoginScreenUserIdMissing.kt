/*
 * Handles a missing user id by setting the mandatory user-id error message from resources, then
 * moving focus onto the user id field.
 */
package ui.login

import android.content.Context

import androidx.compose.ui.focus.FocusRequester

import sk.tormefen.emp.app.R

internal class LoginScreenUserIdMissing(
    private val setUserIdError: (String?) -> Unit,
    private val context: Context,
    private val userIdFocus: FocusRequester,
) : () -> Unit {
    override fun invoke() {
        setUserIdError(context.getString(R.string.login_userid_error_mandatory))
        userIdFocus.requestFocus()
    }
}
