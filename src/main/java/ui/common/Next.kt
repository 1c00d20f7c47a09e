/*
 * A KeyboardAction carrying a block run against a FocusManager receiver.
 */
package ui.common

import androidx.compose.ui.focus.FocusManager

class Next(val run: FocusManager.() -> Unit) : KeyboardAction
