/*
 * Stores the input trimmed of whitespace and capped at 250 characters, then clears the user id
 * error.
 */
package ui.login

import androidx.compose.runtime.MutableState

internal class LoginScreenUserIdTrimmed(
    private val userIdState: MutableState<String>,
    private val setUserIdError: (String?) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        userIdState.value = value.trim().take(250)
        setUserIdError(null)
    }
}
