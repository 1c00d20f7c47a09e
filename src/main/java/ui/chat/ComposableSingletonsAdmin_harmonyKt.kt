/*
 * Holds reusable composable lambdas for the admin chat list. They cover a loading row and an error
 * row for paged list items, a column previewing one chat item in several states, and a preview of
 * the whole admin screen. The two paging lambdas run in LazyItemScope, so they can only serve as
 * item content inside a lazy list.
 */
package ui.chat

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import app.core.chat.AdminChat
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.ChatMessageId
import app.core.chat.MessageType
import app.core.chat.User
import app.core.chat.UserId

import common.core.ErrorWithMsg

import ui.common.PagingError
import ui.common.PagingLoading

object ComposableSingletonsAdmin_harmonyKt {
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = @Composable {
    PagingLoading()
  }

  /**
   * Receives the paging error as its argument and hands it to PagingError unchanged.
   */
  internal val lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = @Composable { it: ErrorWithMsg ->
    PagingError(error = it)
  }

  // Preview of a chat item in each message state
  internal val lambda_3: @Composable () -> Unit = @Composable {
    // One base message is shared by every item below, and each copy changes only its type, so the
    // items differ in MessageType and in whether avatarUrl is passed.
    val adminChatPreviewMessage = AdminChatMessage(
        id = ChatMessageId(""),
        type = MessageType.RECEIVED,
        data = "Toto je message",
        sendAt = "14:34"
    )
    val adminChatPreview = AdminChat(
        id = ChatId(""),
        product = null,
        message = adminChatPreviewMessage,
        owner = User(
            id = UserId("123"),
            name = "Ján Vzorový",
            avatar = null,
            sbu = "Makac",
            store = "12563"
        )
    )
    // Items are stacked with 16 dp between them so the states can be compared.
    Column(
      verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
      AdminChatItem(
          avatarUrl =
          "https://images.unsplash.com/photo-1633332755192-727a05c4013d",
          text = "", chat = adminChatPreview,
          onAction = { _, _, _ -> },
      )
      // This item omits avatarUrl, while the first and third pass it, so both forms of the item
      // appear in the preview.
      AdminChatItem(
          text = "", chat = adminChatPreview.copy(
          message = adminChatPreviewMessage.copy(
              type = MessageType.SEEN
          )
      ),
          onAction = { _, _, _ -> }
      )
      AdminChatItem(
          avatarUrl =
          "https://images.unsplash.com/photo-1633332755192-727a05c4013d",
          text = "", chat = adminChatPreview.copy(
          message = adminChatPreviewMessage.copy(
              type = MessageType.SEND
          )
      ),
          onAction = { _, _, _ -> },
      )
      AdminChatItem(
          text = "", chat = adminChatPreview.copy(
          message = adminChatPreviewMessage.copy(
              type = MessageType.NO
          )
      ),
          onAction = { _, _, _ -> }
      )
    }
  }

  /**
   * Previews the full screen with an onAction that ignores all three of its arguments.
   */
  internal val lambda_4: @Composable () -> Unit = @Composable {
    AdminHarmonyScreen { _, _, _ -> }
  }
}
