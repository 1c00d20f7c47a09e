/*
 * Holds ready-made composable lambdas as fields of two objects, so each is created once and the
 * same instance can be handed out again. The first object serves the chat input: add, close and
 * send icons, plus Attachment and Input calls covering empty, short, long, attached and uploading
 * states. The second serves the message list: loading and error rows for a lazy list, a down-arrow
 * icon, and Message calls with short or long text, with or without a file. All callbacks are
 * empty, so none of these lambdas changes any state when invoked.
 */
package app.ui.chat

import android.net.Uri
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.core.chat.ChatMessage
import app.core.chat.ChatMessageId
import common.c
import common.core.ErrorWithMsg
import core.chat.ChatFile
import sk.tormefen.emp.app.R
import ui.common.PagingError
import ui.common.PagingLoading

object `ComposableSingletons$Chat_inputKt` {
    /**
     * Each input icon reads its tint from c when composed: primary here, onBackground for close
     * and onPrimary for send.
     */
    internal val lambda_1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_add),
            contentDescription = "",
            tint = c.primary,
        )
    }

    internal val lambda_2: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_close),
            contentDescription = "",
            tint = c.onBackground,
        )
    }

    /**
     * Only the send icon is inset by 4.dp on every side; the add and close icons get no modifier.
     */
    internal val lambda_3: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_send),
            contentDescription = "",
            modifier =
                Modifier.padding(
                    4.dp,
                ),
            tint = c.onPrimary,
        )
    }

    /**
     * Passes Uri.EMPTY rather than null, so a uri is present although it points nowhere; uploading
     * is false and onRemove does nothing, so only the idle attachment is shown.
     */
    internal val lambda_4: @Composable () -> Unit = {
        Attachment(
            uri = Uri.EMPTY,
            name = "Ako sa mas?.pdf",
            uploading = false,
            onRemove = {},
        )
    }

    /**
     * lambda_5 to lambda_7 differ only in the message text (empty, short and long), while uri
     * stays null, so no attachment is set in any of them.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Input(
            message = "",
            uri = null,
            uploading = false,
            onMessageChange = {},
            onAttach = {},
            onSend = {},
        )
    }

    internal val lambda_6: @Composable () -> Unit = {
        Input(
            message = "Ahoj svet ako sa mas",
            uri = null,
            uploading = false,
            onMessageChange = {},
            onAttach = {},
            onSend = {},
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Input(
            message = "Zdravím, viete mi prosím poradiť kde nájdem nástupište autobusovej linky 342850? Som tu nový.",
            uri = null,
            uploading = false,
            onMessageChange = {},
            onAttach = {},
            onSend = {},
        )
    }

    /**
     * From here on a non-null uri is passed; lambda_9 also sets text and uploading true, making it
     * the only Input case with both a message and an upload in progress.
     */
    internal val lambda_8: @Composable () -> Unit = {
        Input(
            message = "",
            uri = Uri.EMPTY,
            uploading = false,
            onMessageChange = {},
            onAttach = {},
            onSend = {},
        )
    }

    internal val lambda_9: @Composable () -> Unit = {
        Input(
            message = "Mam aj message",
            uri = Uri.EMPTY,
            uploading = true,
            onMessageChange = {},
            onAttach = {},
            onSend = {},
        )
    }
}

object `ComposableSingletons$Chat_messagesKt` {
    /**
     * lambda_1 and lambda_3 build the same loading row and lambda_2 and lambda_4 the same error
     * row, each as a LazyItemScope extension so it can run inside a lazy list item.
     */
    internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
        PagingLoading()
    }

    /**
     * The error lambdas take the ErrorWithMsg as their only parameter and pass it to PagingError
     * unchanged.
     */
    internal val lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = {
        PagingError(error = it)
    }

    internal val lambda_3: @Composable LazyItemScope.() -> Unit = {
        PagingLoading()
    }

    internal val lambda_4: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = {
        PagingError(error = it)
    }

    /**
     * A null contentDescription leaves this arrow without an accessibility label, unlike the input
     * icons, which pass a string.
     */
    internal val lambda_5: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.KeyboardArrowDown, contentDescription = null)
    }

    /**
     * lambda_6 and lambda_7 share the same long text and differ only in the fourth ChatMessage
     * argument, true versus false; lambda_8 and lambda_9 repeat that pairing with short text.
     */
    internal val lambda_6: @Composable () -> Unit = {
        Message(
            message =
                ChatMessage(
                    ChatMessageId(""),
                    "Dobrý deň, zástavka sa nachádza pred hlavnou bránou, pri sektore A. Odchody autobusov sú tu: https://bus.example/",
                    null,
                    true,
                    "Ja",
                ),
            onOpenUrl = {},
            onOpenFile = {},
        )
    }

    internal val lambda_7: @Composable () -> Unit = {
        Message(
            message =
                ChatMessage(
                    ChatMessageId(""),
                    "Dobrý deň, zástavka sa nachádza pred hlavnou bránou, pri sektore A. Odchody autobusov sú tu: https://bus.example/",
                    null,
                    false,
                    "Ja",
                ),
            onOpenUrl = {},
            onOpenFile = {},
        )
    }

    internal val lambda_8: @Composable () -> Unit = {
        Message(
            message =
                ChatMessage(
                    ChatMessageId(""),
                    "Dobrý deň",
                    null,
                    true,
                    "Ja",
                ),
            onOpenUrl = {},
            onOpenFile = {},
        )
    }

    internal val lambda_9: @Composable () -> Unit = {
        Message(
            message =
                ChatMessage(
                    ChatMessageId(""),
                    "Dobrý deň",
                    null,
                    false,
                    "Ja",
                ),
            onOpenUrl = {},
            onOpenFile = {},
        )
    }

    /**
     * lambda_10 and lambda_11 add a ChatFile to the long text, again once for each value of the
     * fourth argument, with different name and type strings in each file.
     */
    internal val lambda_10: @Composable () -> Unit = {
        Message(
            message =
                ChatMessage(
                    ChatMessageId(""),
                    "Dobrý deň Peter, zástavka sa nachádza pred hlavnou bránou, pri sektore A. Odchody autobusov sú tu: https://bus.example/",
                    ChatFile("", "akekolvek", "image/jpg"),
                    true,
                    "Ja",
                ),
            onOpenUrl = {},
            onOpenFile = {},
        )
    }

    internal val lambda_11: @Composable () -> Unit = {
        Message(
            message =
                ChatMessage(
                    ChatMessageId(""),
                    "Dobrý deň Peter, zástavka sa nachádza pred hlavnou bránou, pri sektore A. Odchody autobusov sú tu: https://bus.example/",
                    ChatFile("", "akekolvek_meno_suboru_ake_ta_napadne.png", "application/pdf"),
                    false,
                    "Ja",
                ),
            onOpenUrl = {},
            onOpenFile = {},
        )
    }
}
