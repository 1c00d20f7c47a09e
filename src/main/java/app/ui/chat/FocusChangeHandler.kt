/*
 * Turns a focus-state listener into a plain boolean callback that reports hasFocus.
 */
package app.ui.chat

import androidx.compose.ui.focus.FocusState

fun focusChangeHandler(hasFocus: (Boolean) -> Unit): (FocusState) -> Unit =
    { hasFocus(it.hasFocus) }
