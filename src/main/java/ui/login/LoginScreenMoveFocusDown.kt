/*
 * Stateless singleton action that moves focus downward through the focus manager it is given.
 */
package ui.login

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal object LoginScreenMoveFocusDown : (FocusManager) -> Unit {
    override fun invoke(focusManager: FocusManager) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
