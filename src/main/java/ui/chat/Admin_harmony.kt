/*
 * Shows a searchable list of admin chats and lets the user open one. AdminHarmonyScreen keeps the
 * typed search text and derives a debounced query from it. It sends ChatMsg.GetAdminChats with
 * that query and reads the result from S.adminChats, then chooses a failure, loading, empty or
 * list view. AdminChatItem draws each row from an AdminChat. On a click it sends SetChatId and
 * then passes the user's name, user id and last message to the caller's goToChat callback, so the
 * chat id is sent before any navigation the callback does.
 */
package ui.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.core.chat.AdminChat
import app.core.chat.AdminChatMessage
import app.core.chat.ChatMsg
import app.core.chat.MessageType
import app.core.chat.UserId
import app.harmonySocket
import app.send
import app.ui.chat.AdminChatSocket
import app.ui.discount.Search
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.EffectSend
import common.c
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.isUpdateRunning
import common.mutableSaveable
import common.searchDebouncedState
import common.t
import common.unaccented
import common.value
import core.S
import core.adminChats
import core.session.ClearBadgeType
import core.session.SessionMsg
import sk.tormefen.emp.app.R
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.theme.blueLight
import ui.theme.iconBlue
import ui.theme.KiaTheme
import ui.theme.orange

/**
 * goToChat is passed unchanged to every row. It receives the tapped chat's user name, user id and
 * last message, in that order.
 */
@Composable
fun AdminHarmonyScreen(
    goToChat: (String?, UserId?, AdminChatMessage) -> Unit,
) {
    Surface {
        Column(modifier = Modifier.fillMaxSize()) {

            ChatToolbar(Modifier.statusBarsPadding())

            // search is the raw text in the field and is kept through mutableSaveable. The query
            // value from searchDebouncedState is what goes into requests and ChatSelected. The raw
            // text is used only for highlighting inside rows.
            var search by mutableSaveable("")
            val debouncedSearchQuery = searchDebouncedState(search) { search }
            val adminChats = S.adminChats.value()
            // chatsState is derived from CurrentChats, built from the current chat store value and
            // the debounced query. When it is null, the when below sends another request instead
            // of drawing content.
            val chatsState = derivedStateOf(CurrentChats(adminChats, debouncedSearchQuery)).value

            Search(searchQuery = search) {
                search = it
            }

            // This request runs on every composition path. The null branch sends the same message
            // a second time.
            EffectSend(ChatMsg.GetAdminChats(debouncedSearchQuery.value))

            // Only Failure, Loading and Content produce a view, and any other state leaves the
            // area below the search field blank.
            when (chatsState) {
                null -> EffectSend(ChatMsg.GetAdminChats(debouncedSearchQuery.value))
                is Failure -> KiaFailure(
                    Modifier.fillMaxSize().navigationBarsWithImePadding(),
                    chatsState.value
                )
                is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsWithImePadding())
                is Content -> {
                    // An empty result shows the empty-chat placeholder. Badge clearing and the
                    // socket happen only when at least one chat is listed.
                    if (chatsState.value.data.isEmpty()) {
                        KiaEmpty(
                            modifier = Modifier.fillMaxSize(),
                            text = stringResource(R.string.admin_harmony_empty),
                            image = R.drawable.ic_empty_chat
                        )
                    } else {
                        // The HARMONY_CHATS badge is cleared only once a non-empty list is on
                        // screen. An empty or failed load leaves it untouched.
                        EffectSend(SessionMsg.ClearBadge(ClearBadgeType.HARMONY_CHATS))
                        // AdminChatSocket is composed only while harmonySocket is non-null. It
                        // gets a ChatSelected built from the same debounced query the list was
                        // requested with.
                        harmonySocket?.let { AdminChatSocket(it, ChatSelected(debouncedSearchQuery)) }
                        // The indicator shows as refreshing while isUpdateRunning is true for the
                        // current state. onRefresh is an event callback, so it calls send directly
                        // with the current debounced query.
                        SwipeRefresh(
                            state = rememberSwipeRefreshState(chatsState.isUpdateRunning()),
                            onRefresh = {
                                send(ChatMsg.GetAdminChats(debouncedSearchQuery.value))
                            },
                            modifier = Modifier.fillMaxSize()
                        ) {
                            LazyColumn {
                                // Rows get the raw search text, not the debounced one.
                                // Highlighting therefore follows each keystroke, while the set of
                                // chats changes only when the debounced query does.
                                items(chatsState.value.data) { chat ->
                                    AdminChatItem(search = search, chat = chat, onClick = goToChat)
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
        }
    }
}


/**
 * The screen never passes imageUrl, so its rows always fall back to the initials circle.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun AdminChatItem(
    modifier: Modifier = Modifier,
    imageUrl: String? = null,
    search: String,
    chat: AdminChat,
    onClick: (String?, UserId?, AdminChatMessage) -> Unit
) {
    // The click sends SetChatId before calling onClick, so the chosen id is dispatched before the
    // caller reacts.
    Surface(
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
        onClick = {
            send(ChatMsg.SetChatId(chat.id))
            onClick(chat.user.name, chat.user.userId, chat.lastMessage)
        },
        color = c.background
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {


            // With an imageUrl, a 60dp circular remote image with a profile placeholder is drawn.
            // Without one, a light-blue 60dp circle holds the initials.
            imageUrl?.let {
                KiaRemoteImage(
                    path = imageUrl,
                    placeholderResId = R.drawable.img_placeholder_profile,
                    modifier = Modifier
                        .size(60.dp)
                        .clip(CircleShape)
                )
            } ?: Box(
                modifier = Modifier
                    .background(blueLight, CircleShape)
                    .size(60.dp)
                    .clip(CircleShape),
                contentAlignment = Alignment.Center
            ) {
                val name = chat.user.name
                // A null name leaves the circle empty.
                if (name != null) {
                    // initials of the user's name parts
                    val initials = remember(name) {
                        // Takes the first character of each space-separated part, so "Ab Cd" gives
                        // "AC" and a three-part name gives three letters. Empty parts from
                        // repeated spaces have no first character and are dropped by mapNotNull.
                        name.split(' ').mapNotNull { it.firstOrNull()?.toString() }
                            .joinToString("")
                    }
                    Text(
                        text = initials,
                        style = t.h5,
                        color = iconBlue,
                        fontWeight = FontWeight.Normal
                    )
                }

            }


            Column(modifier = Modifier
                .padding(start = 8.dp)
                .weight(1f)) {
                // The name is bold only when the last message type is RECEIVED. A null name shows
                // as an empty line.
                Text(
                    text = chat.user.name ?: "",
                    color = c.primary,
                    fontWeight = if (chat.lastMessage.type == MessageType.RECEIVED)
                        FontWeight.Bold else null,
                    style = t.body1
                )
                // The second line shows remoteId, a dot and positionName. Missing values become
                // empty strings, but the dot is still drawn.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = chat.user.remoteId ?: "",
                        modifier = Modifier.padding(end = 4.dp),
                        color = c.primary.copy(alpha = 0.4f),
                        style = t.caption
                    )

                    // A 4dp Divider clipped to a circle acts as the dot separator between the two
                    // captions.
                    Divider(
                        Modifier
                            .size(4.dp)
                            .clip(CircleShape),
                        color = c.primary.copy(alpha = 0.4f)
                    )

                    Text(
                        text = chat.user.positionName ?: "",
                        modifier = Modifier.padding(start = 4.dp),
                        color = c.primary.copy(alpha = 0.4f),
                        style = t.caption
                    )
                }

                // A chat whose last message type is NO gets no preview line. The trailing column
                // shows a chat icon instead.
                if (chat.lastMessage.type != MessageType.NO) {
                    val str =
                        if (search.isNotBlank() && search.length >= 2) {
                            val s = chat.lastMessage.message
                            if (s != null) {
                                buildAnnotatedString {
                                    append(s)
                                    // The match is searched in accent-stripped, case-insensitive
                                    // copies, and the bold range is then applied to the original
                                    // text. For example, message "Ahoj svet" and search "sve" give
                                    // posMsg 5, so characters 5 to 8 ("sve") are bolded.
                                    val posMsg = s.unaccented().indexOf(search.unaccented(), 0, true)
                                    if (posMsg != -1) {
                                        addStyle(
                                            style = SpanStyle(fontWeight = FontWeight.Bold),
                                            start = posMsg,
                                            end = posMsg + search.length
                                        )
                                    }
                                }
                            } else {
                                // A null message shows as empty text in highlight mode.
                                AnnotatedString("")
                            }
                        } else AnnotatedString(
                            "${
                                if (chat.lastMessage.type == MessageType.SEND) "${stringResource(R.string.admin_harmony_yours_message)} " else ""
                            }${chat.lastMessage.message ?: ""}"
                        )
                    Text(
                        text = str,
                        modifier = Modifier.padding(top = 4.dp),
                        color = c.primary.copy(alpha = 0.6f),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = t.caption
                    )
                }
            }

            // For type NO, a 24dp filled chat icon after a 16dp gap takes the place of the status
            // and time column.
            if (chat.lastMessage.type == MessageType.NO) {
                Spacer(Modifier.width(16.dp))
                Icon(
                    painter = painterResource(id = R.drawable.ic_chat_filled),
                    modifier = Modifier.size(24.dp),
                    contentDescription = null
                )
            } else {
                Column(
                    modifier = Modifier.padding(start = 16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // SEND shows a send icon. Any other type shows a 12dp dot with an orange
                    // border, filled orange unless the type is SEEN, where it takes the background
                    // colour and looks hollow.
                    if (chat.lastMessage.type == MessageType.SEND) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_send),
                            contentDescription = null
                        )
                    } else {
                        Divider(
                            Modifier
                                .size(12.dp)
                                .clip(CircleShape)
                                .border(1.dp, orange, CircleShape),
                            color = if (chat.lastMessage.type == MessageType.SEEN) c.background else orange
                        )
                    }

                    // created is shown exactly as stored, with no formatting applied here.
                    Text(
                        text = chat.lastMessage.created,
                        modifier = Modifier.padding(top = 6.dp),
                        color = c.primary.copy(alpha = 0.6f),
                        style = t.caption
                    )
                }
            }
        }
    }
}

/**
 * Renders the full screen inside KiaTheme with a callback that does nothing. Its content comes
 * from the same S.adminChats read as the live screen.
 */
@Preview
@Composable
private fun ConsentItemPreview() {
    KiaTheme {
        AdminHarmonyScreen(
            goToChat = { name, userId, message ->

            }
        )
    }
}

@Preview
@Composable
private fun AdminChatScreenPreview() {
    KiaTheme {

    }
}
