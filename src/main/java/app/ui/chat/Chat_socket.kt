/*
 * Keeps chat screens subscribed to chat rooms on a socket.io connection. ChatSocket joins one chat
 * room on a socket it is given or on one it creates and owns, and passes connect, disconnect,
 * error and new-message events to its callbacks. The module-wide set `joined` records which chat
 * ids are joined: it stops double joins, drives the leaves on disconnect, and lets refreshChats
 * skip chats that are already open. AdminChatSocket joins the "NEW_DATA" room and reports chat
 * refreshes. Listeners are attached inside a DisposableEffect and removed when it is disposed.
 */
package app.ui.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import app.clientBuilder
import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.chat.UserId
import app.core.chat.parseChatMessage

import common.ChatMessageException
import common.core.get
import common.core.getContentOrNull
import common.core.getString
import common.core.parseJsonTree
import common.log
import common.logToCrashlytics
import common.value

import core.S
import core.session
import core.session.Session
import core.session.Token
import core.socketUrl

import io.socket.client.IO
import io.socket.client.Socket

import java.io.StringReader
import java.util.concurrent.ConcurrentHashMap

/**
 * Written from socket event callbacks as well as from composition, so it is a concurrent key set
 * rather than a plain HashSet.
 */
private val joined: MutableSet<String> = ConcurrentHashMap.newKeySet()

/**
 * Websocket transport only, with 5000 ms between reconnection attempts; the token goes in the
 * handshake auth as "Bearer <token>". The connection is made by a client of clientBuilder, so it
 * takes the same mockDog setting as the API calls.
 */
fun createSocket(token: Token): Socket =
  IO.socket(
    socketUrl,
    IO.Options.builder()
      .setPath("/api/socket")
      .setTransports(arrayOf("websocket"))
      .setReconnectionDelay(5000)
      .setAuth(mapOf("token" to "Bearer ${token.value}"))
      .build()
      .apply { clientBuilder().build().let { callFactory = it; webSocketFactory = it } }
  )

@Composable
fun ChatSocket(
  socket: Socket? = null,
  chatId: ChatId,
  userId: UserId?,
  onAddMessage: (ChatId, ChatMessage) -> Unit,
  onSocketReconnect: () -> Unit,
  onSocketError: () -> Unit,
  setIsActive: (Boolean) -> Unit
) {
  with(value(S.session)) {
    // Read when a connect arrives, not when the listener was made: the listener is registered once.
    var isReconnect by remember { mutableStateOf(false) }

    // Checked only at composition time; if the socket connects later, onConnect does the join
    // instead. The leave on dispose removes the id even when this effect did not add it.
    if (socket?.connected() == true)
      DisposableEffect(Unit) {
        if (!joined.contains(chatId.value)) {
          log("JOINING WITH ID $chatId", "SOCKET")
          socket.emit("join", chatId.value)
          log("ADDING ID $chatId", "SOCKET")
          joined.add(chatId.value)
        }
        onDispose {
          log("REMOVING ID $chatId AND Leaving", "SOCKET")
          socket.emit("leave", chatId.value)
          joined.remove(chatId.value)
        }
      }

    getContentOrNull()?.let { session: Session ->
      val onConnect: (socket: Socket) -> Boolean =
        remember(chatId, onSocketReconnect, setIsActive) {
          { socket: Socket ->
            log("Socket $socket connected ID $chatId", "SOCKET")
            // isReconnect starts false, so onSocketReconnect is skipped on the first connect and
            // fires on the second and every later one.
            if (isReconnect) {
              onSocketReconnect()
            }
            setIsActive(true)
            if (!isReconnect) {
              isReconnect = true
            }
            // Joins on every connect whatever `joined` holds, because onDisconnect and
            // onConnectError empty the set.
            socket.emit("join", chatId.value)
            joined.add(chatId.value)
          }
        }

      val onConnectError: (error: Any?) -> Unit =
        remember(setIsActive, onSocketError) {
          { error ->
            log("Socket connection error: $error", "SOCKET")
            setIsActive(false)
            // Empties the set without emitting any leave.
            joined.clear()
            onSocketError()
          }
        }

      val onDisconnect: (socket: Socket) -> Unit =
        remember(setIsActive) {
          { socket: Socket ->
            log("Socket disconnected", "SOCKET")
            // The set is module-wide, so this also leaves rooms joined by other ChatSocket
            // instances on the same socket.
            joined.forEach { socket.emit("leave", it) }
            joined.clear()
            setIsActive(false)
          }
        }

      // Not remembered, but only the lambda from the first composition is registered, because the
      // registering effects are keyed on Unit.
      val onNewMessage: (Any?) -> Any? = { payload ->
        log("Socket new message", "SOCKET")
        try {
          // The payload is turned into a string and parsed as JSON whose "payload" field holds the
          // message. A null payload is skipped; a parse failure is logged and the message is
          // dropped.
          val data = payload?.let { StringReader(it.toString()).parseJsonTree() }
          data?.apply {
            val message =
              parseChatMessage(
                get("payload"),
                session.profile.id,
                session.isAdmin,
                true,
                userId
              )
            log("Socket ID $chatId - new message $message", "SOCKET")
            onAddMessage(chatId, message)
          }
        } catch (e: Exception) {
          ChatMessageException(e).logToCrashlytics()
        }
      }

      if (socket != null) {
        // Runs on every recomposition, not only once.
        setIsActive(socket.connected())
        DisposableEffect(Unit) {
          if (!socket.connected()) {
            // off() with no event removes every listener on the socket before reconnecting,
            // including ones registered elsewhere.
            socket.off()
            socket.connect()
          }
          registerHarmonyCallbacks(onConnect, onDisconnect, onConnectError, onNewMessage, socket)

          onDispose { unregisterHarmonyCallbacks(socket) }
        }
      } else {
        // Created once for this composition, with the token of the session seen first.
        val newHarmonySocket: Socket = remember { createSocket(session.token) }
        DisposableEffect(Unit) {
          registerHarmonyCallbacks(
            onConnect,
            onDisconnect,
            onConnectError,
            onNewMessage,
            newHarmonySocket
          )

          newHarmonySocket.connect()

          onDispose {
            unregisterHarmonyCallbacks(newHarmonySocket)
            // Only a socket created here is disconnected; a socket passed in stays connected.
            newHarmonySocket.disconnect()
          }
        }
      }
    }
  }
}

private fun registerHarmonyCallbacks(
  onConnect: (socket: Socket) -> Boolean,
  onDisconnect: (socket: Socket) -> Unit,
  onConnectError: (error: Any?) -> Unit,
  onNewMessage: (Any?) -> Any?,
  socket: Socket
) {
  socket.apply {
    // Listener arguments arrive as an array; getOrNull(0) gives the first argument, or null when
    // none is sent.
    on("connect") { onConnect(socket) }
    on("disconnect") { onDisconnect(socket) }
    on("connect_error") { e -> onConnectError(e.getOrNull(0)) }
    on("new-message") { payload -> onNewMessage(payload.getOrNull(0)) }
  }
}

private fun unregisterHarmonyCallbacks(socket: Socket) {
  socket.apply {
    // off(event) drops all listeners for that event, including an admin "connect" listener on the
    // same socket.
    off("connect")
    off("disconnect")
    off("connect_error")
    off("new-message")
  }
}

// ================== ADMIN

@Composable
fun AdminChatSocket(harmonySocket: Socket, onRefreshChats: (ChatId?) -> Unit) {
  LaunchedEffect(harmonySocket) {
    if (!harmonySocket.connected()) {
      harmonySocket.off()
      harmonySocket.connect()
    }
    // The hasListeners checks keep relaunches from stacking duplicate listeners. This listener
    // joins "NEW_DATA" again on every reconnect.
    if (!harmonySocket.hasListeners("connect")) {
      harmonySocket.on("connect") { harmonySocket.emit("join", "NEW_DATA") }
    }
    // Needed when the socket is already connected, because no connect event will arrive to trigger
    // the listener.
    if (harmonySocket.connected()) harmonySocket.emit("join", "NEW_DATA")
    if (!harmonySocket.hasListeners("chat-refresh")) {
      harmonySocket.on("chat-refresh") { refreshChats(onRefreshChats, it) }
    }
  }
}

/**
 * Passes null for any failure. For example, {"payload":{"chatID":"42"}} gives ChatId("42"), but if
 * "42" is in `joined` the callback receives null instead.
 */
private fun refreshChats(
  onRefreshChats: (ChatId?) -> Unit,
  it: Array<out Any?>
) {
  log("Admin new refresh ${it.joinToString()}", "SOCKET")
  with(
    runCatching {
      val chatID = it.firstOrNull()?.let { StringReader(it.toString()).parseJsonTree() }
        ?.let { ChatId(it.get("payload").get("chatID").getString()) }
      if (joined.contains(chatID?.value)) null else chatID
    }.getOrNull()
  ) { onRefreshChats(this) }
}
