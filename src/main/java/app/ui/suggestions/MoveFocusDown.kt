/*
 * Lambda that moves Compose focus to the next field below.
 */
package app.ui.suggestions

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal val moveFocusDown: (FocusManager) -> Unit = {
    it.moveFocus(FocusDirection.Down)
}
