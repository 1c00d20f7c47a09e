/*
 * Serves as an OkHttp Authenticator: when a request is rejected, it refreshes the access token of
 * the current session and retries the request with the new token. The session comes from appState.
 * The refresh goes through a separate client with logging turned off, and the outcome is passed to
 * the two callbacks. @Synchronized makes concurrent rejections run one at a time.
 */
package core

import app.appState
import app.clientBuilder
import app.httpClient
import common.core.Failure
import common.core.Success
import common.core.getContentOrNull
import common.core.logger
import core.session.Token
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class KiaAuthenticator(
    private val onTokenRefreshSuccess: (Token) -> Unit,
    private val onTokenRefreshFailure: () -> Unit
) : Authenticator {

    private val refreshClient: OkHttpClient

    init {
        refreshClient = clientBuilder()
            .logger(false)
            .build()
    }

    @Synchronized
    override fun authenticate(route: Route?, response: Response): Request? {
        return getContentOrNull(appState.value().session)?.let { session ->
            // Refresh only when the rejected request used the current token and was not already retried.
            if (getBearerToken(session.token) == response.request.header("Authorization") && response.priorResponse == null) {
                when (val result = refreshClient.refreshTokenExecute(session)) {
                    is Failure -> {
                        // Before the failure callback runs, every queued and running call on the
                        // shared httpClient is cancelled.
                        httpClient.dispatcher.cancelAll()
                        onTokenRefreshFailure()
                        null
                    }
                    is Success -> {
                        onTokenRefreshSuccess(result.value)
                        response.sign(result.value)
                    }
                }
            } else if (getBearerToken(session.token) != response.request.header("Authorization")) {
                response.sign(session.token)
            } else {
                // The current token was already retried (priorResponse is set), so null stops
                // OkHttp from retrying again.
                null
            }
        }
    }
}
