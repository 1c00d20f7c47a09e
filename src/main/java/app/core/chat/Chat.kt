/*
 * Handles the chat messages of the app state: it loads the admin chat list and paged message
 * histories, sends messages with optional file attachments and marks chats read over HTTP.
 * updateChat is the entry point. Each ChatMsg branch either applies an AppState reducer or runs
 * requests through the loading helpers, which fill keyed slots of AppState. AppState.harmony holds
 * the employee's own HR chat id, and emptyChatId stands for a chat that does not exist yet; the
 * first send creates that chat and replaces the placeholder with the server's id. The parse
 * functions turn server JSON into ChatMessage, AdminChat and User values.
 */
package app.core.chat

import android.content.ContentResolver
import app.harmonySocket
import app.ui.chat.createSocket
import common.encodeUrl
import common.getDeviceLanguage
import common.toLocalDateTime
import common.unaccented
import common.core.ApiError
import common.core.Loading
import common.core.ResultsScope
import common.core.content
import common.core.Content
import common.core.Failure
import common.core.Json
import common.core.JsonBuilder
import common.core.MutableAtom
import common.core.PageInfo
import common.core.Result
import common.core.Success
import common.core.Worker
import common.core.update
import common.core.getContentOrNull
import common.core.getFailureOrNull
import common.core.isLoading
import common.core.par1
import common.core.par2
import common.core.par3
import common.core.par4
import common.core.resultScope
import common.core.get
import common.core.load
import common.core.loadPage
import common.core.loadTwoWayPageDeferred
import common.core.intoList
import common.core.resultWorker
import common.core.worker
import common.core.getString
import common.core.getNullString
import common.core.getNullList
import common.core.getNullLong
import common.core.getNullBool
import common.core.getInt
import common.core.getList
import common.core.ifExists
import core.AppState
import core.S
import core.adminChats
import core.chatMessages
import core.harmony
import core.harmonyMessages
import core.sendMessage
import core.authorizedHeaders
import core.get
import core.ifSession
import core.kiaAdminUrl
import core.param
import core.patch
import core.post
import core.chat.ChatFile
import core.chat.FileId
import core.chat.parseFile
import core.chat.postFile
import core.kiaUrl
import core.session.Token
import zoom.modify
import core.session.ProfileId
import core.session.Session
import kotlinx.coroutines.delay
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okio.BufferedSink
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/**
 * One page size serves every paged URL here, and intoMessageList compares a page's length with it
 * to decide whether another page follows.
 */
private const val pageSize = 50
/**
 * Placeholder for a missing HR chat. SetChatId with a null id stores it, GetHarmonyMessages
 * answers it with an empty list and no request, and a send to it creates the chat.
 */
val emptyChatId = ChatId("Empty")

/**
 * Returns whatever the chosen branch yields; branches that read the session give null when no
 * session content is loaded.
 */
internal suspend fun MutableAtom<AppState>.updateChat(client: OkHttpClient, msg: ChatMsg, contentResolver: ContentResolver): Any? {
    return when (msg) {
        is ChatMsg.SetChatId -> update(this) { copy(harmony = Content(msg.chatId ?: emptyChatId)) }

        is ChatMsg.AddHarmonyMessage -> ifSession(this) {
            // Prepends the live message to the HR chat's loaded list inside the session guard.
            update(this@updateChat, addHarmonyMessageUpdate(msg))
        }

        is ChatMsg.AddMessage -> ifSession(this) {
            update(this@updateChat, addMessageUpdate(msg))
        }

        is ChatMsg.GetAdminChats -> value().session.getContentOrNull()?.let { session ->
            if (harmonySocket == null) {
                // The socket is global and built at most once here, with the current session's
                // token; later calls reuse it.
                harmonySocket = createSocket(session.token)
            }
            // The admin chat list is paged under its UserFilter key. An empty query uses the plain
            // list endpoint, and any other query uses the search endpoint, whose parser also
            // receives the query to cut snippets around it.
            loadPage(
                this,
                S.adminChats.get(UserFilter(msg.searchQuery)),
                intoList(pageSize) { page ->
                    if (msg.searchQuery.isEmpty()) get(
                        client,
                        path = kiaAdminUrl("chats?current=$page&pageSize=$pageSize&type=HARMONY", session.isAdmin),
                        headers = authorizedHeaders(session.token),
                        par1(::parseChats, session.profile.id)
                    ) else get(
                        client,
                        path = kiaAdminUrl(
                            "chats/search?current=$page&pageSize=$pageSize&type=HARMONY${param("&search", msg.searchQuery.takeIf { it.isNotBlank() }?.encodeUrl())}",
                            session.isAdmin
                        ),
                        headers = authorizedHeaders(session.token),
                        par1(par2(::parseAdminChatSearch, session.profile.id), msg.searchQuery)
                    )
                }
            )
        }

        is ChatMsg.GetHarmonyMessages -> value().session.getContentOrNull()?.let { session ->
            loadTwoWayPageDeferred(
                this,
                S.harmonyMessages.get(msg.chatId),
                intoMessageList { page, defer ->
                    if (harmonySocket == null) {
                        // Opening a chat's messages also starts the socket if no earlier branch
                        // has started it.
                        harmonySocket = createSocket(session.token)
                    }
                    // Non-admins opening a real chat hand defer a reducer that records this chat
                    // as their HR chat.
                    if (!session.isAdmin && emptyChatId != msg.chatId) defer(harmonyMessagesChange(msg))
                    // The placeholder chat yields an empty list without a request; msg.admin's
                    // user id goes to the parser for the admin side of isMy.
                    if (emptyChatId != msg.chatId) getMessages(client, msg.chatId, session, page, msg.admin?.userId)
                    else Success(listOf())
                },
                msg.page ?: 1
            )
        }

        is ChatMsg.GetMessages -> value().session.getContentOrNull()?.let { session ->
            loadTwoWayPageDeferred(
                this,
                S.chatMessages.get(msg.id),
                intoMessageList { page, _ ->
                    getMessages(client, msg.id, session, page, msg.userId)
                }
            )
        }

        is ChatMsg.GetHarmonyId -> ifSession(this) {
            // The HR chat id comes from the first chat of a one-item page, or emptyChatId when
            // there is none.
            load(this@updateChat, S.harmony, harmonyIdLoad(client, it))
        }

        // block multiple in flight requests, if one is in flight do nothing
        is ChatMsg.SendHarmonyMessage ->
            value().session.getContentOrNull()?.let { session ->
                if (!value().harmonySendMessage.isLoading()) {
                    // Loading is set before any request, so a second SendHarmonyMessage arriving
                    // meanwhile falls through the check above and does nothing.
                    update(this, harmonySendLoading)
                    // The id is read before sending. A null or placeholder id makes
                    // firstHarmonySend create the chat, and any other id posts into it.
                    val id = value().harmony.getContentOrNull()
                    val result = resultWorker {
                        // The worker's result is Success with the chat id or Failure with the
                        // ApiError, and that picks the branch below.
                        resultScope(firstHarmonySend(msg, id, this, client, session, contentResolver))
                    }
                    when (result) {
                        is Failure -> update(this) { copy(harmonySendMessage = Failure(result.value)) }

                        is Success ->  {
                            // For an existing chat, newId equals the id that was sent to, so the
                            // later update changes harmony only when a chat was just created.
                            val newId = result.value
                            if (id == emptyChatId) {
                                val current = value().harmonyMessages.toMutableMap()
                                // The placeholder's entry is dropped, so the new chat's
                                // messages, the first one included, load from the server.
                                val cleared = current.filter { it.key != id }
                                update(this) { copy(harmonyMessages = cleared) }
                            }
                            // Content(Unit) marks the send as done; for example, a first send from
                            // emptyChatId that gets a new id leaves harmony holding that new id.
                            update(this) {
                                copy(harmony = Content(newId), harmonySendMessage = Content(Unit))
                            }
                        }
                    }
                }
                // a failed send is shown for a few seconds, then cleared
                value().harmonySendMessage.getFailureOrNull()?.let {
                    delay(4000L)
                    // Clears only a failure that is still present, so a send started during the
                    // delay keeps its Loading state.
                    update(this, clearHarmonySendFailure)
                }
            }

        is ChatMsg.ResetSendHarmonyMessage -> update(this, resetHarmonySend)

        is ChatMsg.SendMessage ->
            value().session.getContentOrNull()?.let { session ->
                load(this, S.sendMessage.get(msg.id)) {
                    // The send state is keyed by chat id, so each chat tracks its own send
                    // independently.
                    resultScope(sendMessageBlock(msg, this, client, session, contentResolver))
                }
                // After a failed send to this chat, its entry is removed four seconds later.
                value().sendMessage[msg.id].getFailureOrNull()?.let {
                    delay(4000L)
                    update(this@updateChat) { copy(sendMessage = this@updateChat.value().sendMessage - msg.id) }
                }
            }

        is ChatMsg.ResetSendMessage -> update(this) { copy(sendMessage = this@updateChat.value().sendMessage - msg.id) }

        is ChatMsg.ResetMessages -> update(this) { copy(chatMessages = chatMessages - msg.id) }

        is ChatMsg.MarkSeen ->
            value().session.getContentOrNull()?.let { session ->
                worker {
                    // The read mark is fire-and-forget: the response body is ignored by the empty
                    // parse lambda.
                    patch(
                        client = client,
                        path = kiaAdminUrl("chats/${msg.id.value}/read", session.isAdmin),
                        body = object : RequestBody() {
                            // Declares the body as UTF-8 JSON.
                            override fun contentType(): MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

                            // The body is written straight into the sink. No fields are set on the
                            // builder, so this code adds only the surrounding braces.
                            override fun writeTo(sink: BufferedSink) {
                                val write: (String) -> Unit = { sink.writeUtf8(it) }
                                write("{")
                                JsonBuilder(write)
                                write("}")
                            }
                        },
                        headers = authorizedHeaders(session.token),
                        parse = { }
                    )
                }
            }
    }
}

/**
 * Fetches one page of a chat's messages; the parser chain supplies parseChatMessages with the
 * profile id, the admin flag and the optional chat user id.
 */
private fun Worker.getMessages(client: OkHttpClient, chatId: ChatId, session: Session, page: Int, userId: UserId?): Result<ApiError, List<ChatMessage>> =
    get(
        client,
        path = kiaAdminUrl("chats/${chatId.value}/messages?current=$page&pageSize=$pageSize", session.isAdmin),
        headers = authorizedHeaders(session.token),
        par1(par2(par3(::parseChatMessages, session.profile.id), session.isAdmin), userId)
    )

// PageDown loads the previous page and puts it in front of the current list
private fun intoMessageList(request: Worker.(page: Int, defer: ((AppState) -> AppState) -> Unit) -> Result<ApiError, List<ChatMessage>>):
        Worker.(List<ChatMessage>?, ((AppState) -> AppState) -> Unit, PageInfo) ->
        Result<ApiError, Pair<List<ChatMessage>, Boolean>> =
    { current, defer, pageInfo ->
        val currentList = current ?: listOf()
        val page = when (pageInfo) {
            is PageInfo.PageUp -> pageInfo.pageIndex + 1
            is PageInfo.PageDown -> pageInfo.pageIndex - 1
            is PageInfo.Init -> pageInfo.pageIndex
        }
        when (pageInfo) {
            is PageInfo.PageDown -> when (val result = request(page, defer)) {
                is Failure -> result
                is Success -> {
                    // PageDown asks for pageIndex minus one and puts the result before the current
                    // list.
                    val nextPage = result.value
                    // More older pages remain while the fetched page is above 1: from pageIndex 3
                    // it fetches page 2 and reports true, from 2 it fetches page 1 and reports
                    // false. distinctBy keeps the first copy of a repeated id.
                    Success((nextPage + currentList).distinctBy { it.id } to (page > 1))
                }
            }

            else -> when (val result = request(page, defer)) {
                is Failure -> result
                is Success -> {
                    // Init fetches pageIndex itself and PageUp fetches pageIndex plus one; both
                    // append after the current list.
                    val nextPage = result.value
                    // A full page suggests more: 50 fetched items report true, and 37 report
                    // false.
                    Success((currentList + nextPage).distinctBy { it.id } to (nextPage.size == pageSize))
                }
            }
        }
    }

/**
 * A missing messages list yields an empty list; every entry is parsed with update set to false.
 */
internal fun parseChatMessages(json: Json, profileId: ProfileId, isAdmin: Boolean, userId: UserId?): List<ChatMessage> =
    json["data"]["messages"].getNullList()?.map(
        par1(par2(par3(par4(::parseChatMessage, profileId), isAdmin), false), userId)
    ) ?: listOf()

/**
 * A blank message text becomes null, and the file is parsed only when the key exists.
 */
fun parseChatMessage(json: Json, profileId: ProfileId, isAdmin: Boolean, update: Boolean, userId: UserId?): ChatMessage =
    ChatMessage(
        id = ChatMessageId(json["id"].getString()),
        message = json["message"].getNullString()?.ifBlank { null },
        file = json["file"].ifExists(chatFileParser),
        isMy =
            if (isAdmin) // the moderator flag decides when present, otherwise the creator is compared with the chat user
                json["creator"]["isModerator"].getNullBool() ?: (json["creator"]["id"].getString() != userId?.value)
            else json["creator"]["id"].getString() == profileId.value,
        creator = json["creator"]["name"].getNullString(),
        update = update
    )

/**
 * Posts the text with the uploaded file's id, or null when nothing is attached; the response body
 * is ignored and success gives Unit.
 */
internal fun Worker.sendMessage(client: OkHttpClient, session: Session, chatId: ChatId, message: String, fileId: FileId?): Result<ApiError, Unit> =
    post(
        client,
        path = kiaAdminUrl("chats/${chatId.value}/messages", session.isAdmin),
        body = object : RequestBody() {
            override fun contentType(): MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

            override fun writeTo(sink: BufferedSink) {
                val write: (String) -> Unit = { sink.writeUtf8(it) }
                write("{")
                JsonBuilder(write).apply {
                    "message" .. message
                    "fileID" .. fileId?.value
                }
                write("}")
            }
        },
        headers = authorizedHeaders(session.token),
        { }
    )

/**
 * Creates the HR chat with its first message for userId, or for the signed-in profile when userId
 * is null, and returns the new chat's id.
 */
internal fun Worker.sendFirstHarmonyMessage(client: OkHttpClient, session: Session, message: String, fileId: FileId?, userId: UserId?): Result<ApiError, ChatId> =
    post(
        client,
        path = kiaAdminUrl("chats/harmony", session.isAdmin),
        body = object : RequestBody() {
            override fun contentType(): MediaType? = "application/json; charset=utf-8".toMediaTypeOrNull()

            override fun writeTo(sink: BufferedSink) {
                val write: (String) -> Unit = { sink.writeUtf8(it) }
                write("{")
                JsonBuilder(write).apply {
                    "message" .. message
                    "fileID" .. fileId?.value
                    "userID" .. (userId?.value ?: session.profile.id.value)
                }
                write("}")
            }
        },
        headers = authorizedHeaders(session.token),
        ::parseChatId
    )

/**
 * The created chat's id is read from data.id, which must be present.
 */
internal fun parseChatId(json: Json) = ChatId(json["data"]["id"].getString())

internal fun parseHarmonyId(json: Json) =
    json["data"]["chats"].getNullList()?.let {
        // The chat list missing, empty, or lacking an id on its first entry all give emptyChatId.
        it.firstOrNull()?.get("id")?.getNullString()?.let(::ChatId)
    } ?: emptyChatId

/**
 * A missing users list yields an empty list.
 */
private fun parseUsers(json: Json): List<User> =
    json["data"]["users"].getNullList()?.map(::parseUser) ?: listOf()

private fun parseUser(json: Json): User =
    User(
        userId = json["id"].getNullString()?.let(::UserId),
        name = json["name"].getNullString()?.let { "$it ${json["surname"].getNullString()?.takeIf { it.isNotBlank() } ?: ""}" },
        chatId = json["chatID"].getNullString()?.let(::ChatId),
        positionName = json["position"]["translations"].getNullList()?.let {
            // Picks the position translation whose language equals the device language, or null
            // when none matches.
            it.find { it["language"].getNullString() == getDeviceLanguage() }?.get("name")?.getString()
        },
        remoteId = json["remoteID"].getNullString()
    )

/**
 * Each chat's last message is parsed against the signed-in profile, and its user is parsed with
 * parseUser.
 */
private fun parseChats(json: Json, profileId: ProfileId): List<AdminChat> =
    json["data"]["chats"].getNullList()?.map { chatJson ->
        AdminChat(
            id = ChatId(chatJson["id"].getString()),
            title = chatJson["title"].getNullString(),
            lastMessage = par1(::parseAdminChatMessage, profileId)(chatJson["lastMessage"]),
            user = parseUser(chatJson["user"])
        )
    } ?: listOf()

/**
 * Each user match becomes an entry with a filler last message of type NO, empty id and empty time;
 * each message match carries its chatID, its snippet and the page number the server reports for
 * it.
 */
private fun parseAdminChatSearch(json: Json, profileId: ProfileId, searchQuery: String): List<AdminChat> {
    // matching users come first, then matching messages
    val users = parseUsers(json).map { user ->
        AdminChat(user.chatId, null, AdminChatMessage(ChatMessageId(""), MessageType.NO, null, ""), user)
    }
    // Unlike the users list, the chats list is read with getList rather than getNullList.
    val chats = json["data"]["chats"].getList().map { chatJson ->
        AdminChat(
            id = ChatId(chatJson["chatID"].getString()),
            title = null,
            lastMessage = AdminChatMessage(
                id = ChatMessageId(chatJson["id"].getString()),
                type = when {
                    // A message hit counts as SEND when the signed-in profile wrote it, and as
                    // SEEN otherwise.
                    chatJson["creator"]["id"].getString() == profileId.value -> MessageType.SEND
                    else -> MessageType.SEEN
                },
                message = chatJson["snippet"].getString().let {
                    // Snippets over 20 characters are cut to 20 characters on each side of the
                    // query: a match at index 30 of a 100-character snippet yields "..." plus
                    // characters 10 to 49. A snippet without the query keeps its full text behind
                    // the "...".
                    if (it.length > 20) "..." + it.substringAround(searchQuery, 20) else it
                },
                created = chatJson["createdAt"].getNullLong()?.toLocalDateTime()?.formatToHarmonyTime() ?: "",
                page = chatJson["pagination"]["current"].getInt()
            ),
            user = parseUser(chatJson["user"])
        )
    }

    return users + chats
}

/**
 * Classifies an admin chat's last message for the list row.
 */
internal fun parseAdminChatMessage(json: Json, profileId: ProfileId): AdminChatMessage {
    val readAt = json["readAt"].getNullLong()?.toLocalDateTime()
    val createdAt = json["createdAt"].getNullLong()?.toLocalDateTime()
    // The moderator flag decides when present; otherwise the creator is compared with the
    // signed-in profile.
    val isMine = json["creator"]["isModerator"].getNullBool() ?: (json["creator"]["id"].getString() == profileId.value)
    val id = ChatMessageId(json["id"].getString())
    return AdminChatMessage(
        id = id,
        type = when {
            // Own messages are SEND, others already read are SEEN, and the remaining ones are
            // RECEIVED.
            isMine || readAt != null -> when {
                isMine -> MessageType.SEND
                readAt != null -> MessageType.SEEN
                else -> MessageType.NO
            }

            else -> MessageType.RECEIVED
        },
        message = json["message"].getNullString()?.ifBlank { null },
        created = createdAt?.formatToHarmonyTime() ?: ""
    )
}

/**
 * Times from today show as hours and minutes, and older ones as the month abbreviation and a
 * two-digit day.
 */
private fun LocalDateTime.formatToHarmonyTime() =
    if (this.toLocalDate()?.isEqual(LocalDate.now(ZoneId.systemDefault())) == true)
        format(DateTimeFormatter.ofPattern("HH:mm"))
    else format(DateTimeFormatter.ofPattern("MMM dd"))

internal fun String.substringAround(text: String, maxLen: Int): String {
    // The search ignores accents. When the text is absent, the whole string is returned.
    val index = unaccented().indexOf(text.unaccented()).takeIf { it >= 0 } ?: return this
    val startIndex = (index - maxLen).coerceAtMost(length).takeIf { it >= 0 } ?: 0
    // For example, "hello world" around "world" with maxLen 3 finds index 6, starts at 3, ends at
    // 9 and returns "lo wor".
    return substring(startIndex, (index + maxLen).coerceAtMost(length))
}

/** A live message, newest first, unless the list holds it already. */
private fun addHarmonyMessageUpdate(msg: ChatMsg.AddHarmonyMessage): (AppState) -> AppState = { state ->
    S.harmonyMessages.get(msg.chatId).content.modify(state) { copy(data = (listOf(msg.message) + data).distinctBy { it.id }) }
}

/**
 * Prepends to the chat's loaded list; since distinctBy keeps the first copy, a listed id is
 * replaced by the new message at the front.
 */
private fun addMessageUpdate(msg: ChatMsg.AddMessage): (AppState) -> AppState = { state ->
    S.chatMessages.get(msg.id).content.modify(state) { copy(data = (listOf(msg.message) + data).distinctBy { it.id }) }
}

/** The employee's HR chat is the one whose messages are loaded. */
private fun harmonyMessagesChange(msg: ChatMsg.GetHarmonyMessages): (AppState) -> AppState =
    { it.copy(harmony = Content(msg.chatId)) }

/** The employee's HR chat, or the placeholder while there is none. */
private fun harmonyIdLoad(client: OkHttpClient, token: Token): Worker.() -> Result<ApiError, ChatId> = {
    get(client, kiaUrl("chats?current=1&pageSize=1&type=HARMONY"), authorizedHeaders(token), ::parseHarmonyId)
}

/**
 * The Loading state that blocks repeated HR sends.
 */
private val harmonySendLoading: (AppState) -> AppState = { it.copy(harmonySendMessage = Loading) }

/**
 * Uploads the attachment, then sends the message into the chat id, or, with no chat yet, creates
 * the chat with it; the result is the chat's id.
 */
private fun firstHarmonySend(
    msg: ChatMsg.SendHarmonyMessage,
    id: ChatId?,
    worker: Worker,
    client: OkHttpClient,
    session: Session,
    contentResolver: ContentResolver,
): ResultsScope<ApiError>.() -> ChatId = {
    val fileId = msg.newMessage.file?.let { !worker.postFile(client, session.token, it, contentResolver) }
    val text = msg.newMessage.message.orEmpty()
    if (id == null || id == emptyChatId) !worker.sendFirstHarmonyMessage(client, session, text, fileId, msg.userId)
    else id.also { !worker.sendMessage(client, session, it, text, fileId) }
}

/**
 * Leaves any other state as it is, so only a failure is cleared.
 */
private val clearHarmonySendFailure: (AppState) -> AppState =
    { if (it.harmonySendMessage is Failure) it.copy(harmonySendMessage = null) else it }

/**
 * Clears the HR send state whatever it holds.
 */
private val resetHarmonySend: (AppState) -> AppState = { it.copy(harmonySendMessage = null) }

/** Uploads the attachment, then sends the message into the chat. */
private fun sendMessageBlock(
    msg: ChatMsg.SendMessage,
    worker: Worker,
    client: OkHttpClient,
    session: Session,
    contentResolver: ContentResolver,
): ResultsScope<ApiError>.() -> Unit = {
    val fileId = msg.newMessage.file?.let { !worker.postFile(client, session.token, it, contentResolver) }
    !worker.sendMessage(client, session, msg.id, msg.newMessage.message.orEmpty(), fileId)
}

/**
 * Parses attachment JSON for parseChatMessage's file field.
 */
private val chatFileParser: (Json) -> ChatFile = ::parseFile
