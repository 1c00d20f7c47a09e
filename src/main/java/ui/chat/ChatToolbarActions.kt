/*
 * Renders the admin-only close-suggestion button in a chat toolbar row. Clicking it sets the
 * shared showDialog flag to true, and whoever observes that state opens the dialog.
 */
package ui.chat

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import app.core.chat.ChatMessage

import common.T
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged2
import common.core.isContent

import sk.tormefen.emp.app.R

import ui.common.KiaTextButton

class ChatToolbarActions(
    private val isAdmin: Boolean,
    private val messages: GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>,
    private val showDialog: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The button appears only for admins and only when isContent accepts the messages state;
        // otherwise the row gets no button.
        if (isAdmin && isContent(messages)) {
            val text = stringResource(id = R.string.chat_thread_admin_close_suggestion)
            val style = T.body1
            val colors = ButtonDefaults.buttonColors()
            // Keyed on showDialog, so recompositions reuse the same click lambda until a different
            // state object is passed in. The click only sets the flag to true and never resets it.
            val onClick = remember(showDialog) { { showDialog.value = true } }
            KiaTextButton(
                text = text,
                colors = colors,
                style = style,
                onClick = onClick
            )
        }
    }
}
