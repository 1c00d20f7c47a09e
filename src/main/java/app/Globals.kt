package app

import common.core.Atom
import common.core.ApiError
import common.core.AtomicCache
import common.core.BaseMsg
import common.core.Content
import common.core.MutableAtom
import common.core.getContentOrNull
import common.core.logger
import common.isDebugVariant
import core.AppState
import core.KiaAuthenticator
import core.session.SessionMsg
import debug.mockDog
import io.socket.client.Socket
import okhttp3.OkHttpClient

/** The one state of the app; only the reducers on the state thread change it. */
val privateAppState: MutableAtom<AppState> = AtomicCache(AppState())

val appState: Atom<AppState> = privateAppState

/** Posts a message to the state thread; App.onCreate assigns it. */
lateinit var send: (BaseMsg) -> Unit

/**
 * The address of a stand-in server that takes every call in place of the real hosts (debug's
 * mockDog); unset, the code's own URLs stand.
 */
val mockDogIp: String? = System.getProperty("mockdog.ip")

/** A client builder that sends its calls to the mockDog address when one is set. */
fun clientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder().mockDog(mockDogIp != null, mockDogIp)

/**
 * The API client: a 401 refreshes the session's token once; a refused refresh logs out.
 */
val httpClient: OkHttpClient by lazy {
    clientBuilder()
        .logger(isDebugVariant())
        .authenticator(
            KiaAuthenticator(
                onTokenRefreshSuccess = { token ->
                    privateAppState.update(
                        { state -> state.session.getContentOrNull()?.let { state.copy(session = Content(it.copy(token = token))) } ?: state },
                        { true },
                    )
                },
                onTokenRefreshFailure = { send(SessionMsg.LogOut(logOutReason = ApiError.Defined("Unauthorized", 401))) },
            )
        )
        .build()
}

/** The client that loads images: the API client's, so a 401 refreshes the token for images too. */
val imageClient: OkHttpClient by lazy { httpClient.newBuilder().build() }

/** The live chat connection, made when a chat first needs it. */
var harmonySocket: Socket? = null
