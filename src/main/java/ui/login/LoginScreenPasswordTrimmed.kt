/*
 * Password change handler that stores the input with surrounding whitespace removed, then clears
 * any password error.
 */
package ui.login

internal class LoginScreenPasswordTrimmed(
    private val setPassword: (String) -> Unit,
    private val setPasswordError: (String?) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        setPassword(value.trim())
        setPasswordError(null)
    }
}
