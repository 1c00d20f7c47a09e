/*
 * Reports the info-terms error through the shared setTermsError helper, which also scrolls the
 * form to the bottom once both credentials are filled in.
 */
package ui.login

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class LogInInfoTermsError(
    private val setInfoTermsErrors: (String) -> Unit,
    private val context: Context,
    private val password: String,
    private val scope: CoroutineScope,
    private val userId: MutableState<String>,
    private val scrollState: ScrollState,
) : () -> Unit {
    override fun invoke() {
        setTermsError(context, password, scope, userId, scrollState, setInfoTermsErrors)
    }
}
