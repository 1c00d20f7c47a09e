/*
 * Holds composable pieces for the chat thread: the title and body text of the admin close dialog,
 * and a preview of the thread screen.
 */
package ui.chat

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import app.core.chat.ChatId

import sk.tormefen.emp.app.R

object ComposableSingletonsChat_threadKt {
  internal val lambda_1: @Composable () -> Unit = @Composable {
    Text(
        text = stringResource(R.string.chat_thread_admin_close_dialog_title),
        style = MaterialTheme.typography.h6
    )
  }

  internal val lambda_2: @Composable () -> Unit = @Composable {
    // The body uses the current content colour at 0.8 alpha, so it reads lighter than the h6
    // title.
    Text(
        text = stringResource(R.string.chat_thread_admin_close_dialog_text),
        color = LocalContentColor.current.copy(
            alpha = 0.8f
        ),
        style = MaterialTheme.typography.body1
    )
  }

  internal val lambda_3: @Composable () -> Unit = @Composable {
    // Arguments are passed by position: an empty chat id, true, three nulls, false and two no-op
    // callbacks, matched to ChatThreadScreen's parameter order.
    ChatThreadScreen(
        ChatId(""),
        true,
        null,
        null,
        null,
        false,
        {  },
        {  },
    )
  }
}
