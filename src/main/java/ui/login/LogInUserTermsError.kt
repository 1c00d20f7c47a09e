package ui.login

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Captures password as a plain value but userId as state, so setTermsError sees the user id
 * current when invoked.
 */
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
