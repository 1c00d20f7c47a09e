/*
 * Wraps a focus-manager action as one kind of keyboard action.
 */
package ui.common

import androidx.compose.ui.focus.FocusManager

class Done(val run: FocusManager.() -> Unit) : KeyboardAction
