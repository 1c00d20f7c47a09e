/*
 * Stores the user id exactly as typed, with no trimming and no error clearing.
 */
package ui.login

import androidx.compose.runtime.MutableState

internal class LoginScreenUserIdChanged(
    private val userIdState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(value: String) {
        userIdState.value = value
    }
}
