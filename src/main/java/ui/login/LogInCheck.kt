/*
 * Gathers every input of a log-in attempt. When invoked, it passes the current user ID, the
 * password and both terms flags to validateCredentials, along with one callback per outcome:
 * missing user ID, missing password, each unaccepted terms box, and the log-in itself. The
 * password and terms flags are fixed when the instance is built, but the user ID is read from its
 * state on every call, so a new instance is needed whenever those fixed values change.
 */
package ui.login

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope

class LogInCheck(
    private val password: String,
    private val isUserTerms: Boolean,
    private val isInfoTerms: Boolean,
    private val userId: MutableState<String>,
    private val setUserIdError: (String?) -> Unit,
    private val context: Context,
    private val userIdFocus: FocusRequester,
    private val setPasswordError: (String?) -> Unit,
    private val passwordFocus: FocusRequester,
    private val setUserTermsError: (String) -> Unit,
    private val scope: CoroutineScope,
    private val scrollState: ScrollState,
    private val setInfoTermsErrors: (String) -> Unit,
    private val keyboard: SoftwareKeyboardController?,
) : () -> Unit {
    override fun invoke() {
        validateCredentials(
            userId.value,
            password,
            isUserTerms,
            isInfoTerms,
            LoginScreenUserIdMissing(setUserIdError, context, userIdFocus),
            LoginScreenPasswordMissing(setPasswordError, context, passwordFocus),
            LogInUserTermsError(setUserTermsError, context, password, scope, userId, scrollState),
            LogInInfoTermsError(setInfoTermsErrors, context, password, scope, userId, scrollState),
            LogInAction(keyboard, password, userId),
        )
    }
}
