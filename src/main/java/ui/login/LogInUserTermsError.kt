/*
 * Reports the user-terms error through setTermsError, which both terms-error actions share, so
 * they set the same mandatory message and scroll the same way.
 */
package ui.login

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R

class LogInUserTermsError(
    private val setUserTermsError: (String) -> Unit,
    private val context: Context,
    private val password: String,
    private val scope: CoroutineScope,
    private val userId: MutableState<String>,
    private val scrollState: ScrollState,
) : () -> Unit {
    override fun invoke() {
        setTermsError(context, password, scope, userId, scrollState, setUserTermsError)
    }
}

/**
 * Reports the terms error; once both credentials are filled in, scrolls down so it is visible.
 */
internal fun setTermsError(
    context: Context,
    password: String,
    scope: CoroutineScope,
    userId: MutableState<String>,
    scrollState: ScrollState,
    setError: (String) -> Unit,
) {
    setError(context.getString(R.string.login_terms_error_mandatory))
    // Whitespace-only fields count as empty, so they cause no scroll. The scroll runs in a
    // coroutine because animateScrollTo suspends, and scrolling to maxValue reaches the bottom of
    // the content.
    if (userId.value.isNotBlank() && password.isNotBlank()) scope.launch { scrollState.animateScrollTo(scrollState.maxValue) }
}
