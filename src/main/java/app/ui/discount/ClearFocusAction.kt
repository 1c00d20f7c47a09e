/*
 * Keyboard action callback that ignores its scope and only asks the supplied FocusManager to clear
 * the current focus.
 */
package app.ui.discount

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

internal class ClearFocusAction(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
