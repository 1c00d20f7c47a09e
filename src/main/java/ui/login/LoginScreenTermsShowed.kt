package ui.login

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ProduceStateScope

/**
 * Produces whether the terms have to be shown; for a user id that already agreed to them
 * they are hidden and both checkboxes are checked.
 */
internal class LoginScreenTermsShowed(
    private val termsUserIds: Set<String>,
    private val setUserTermsChecked: (Boolean) -> Unit,
    private val setInfoTermsChecked: (Boolean) -> Unit,
    private val setUserTermsError: (String?) -> Unit,
    private val setInfoTermsErrors: (String?) -> Unit,
    private val userIdState: MutableState<String>,
) {
    suspend operator fun invoke(scope: ProduceStateScope<Boolean>) {
        val isTerms = userIdState.value in termsUserIds
        // User terms are cleared only when the terms were hidden and this id hasn't agreed;
        // otherwise their state is kept.
        if (!scope.value && !isTerms) setUserTermsChecked(false)
        // Info terms are cleared under the same condition, then checked below for an agreed id.
        if (!scope.value && !isTerms) setInfoTermsChecked(false)
        if (isTerms) {
            setUserTermsError(null)
            setInfoTermsErrors(null)
            setUserTermsChecked(true)
            setInfoTermsChecked(true)
        }
        scope.value = !isTerms
    }
}
