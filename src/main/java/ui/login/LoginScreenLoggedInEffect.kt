/*
 * Acts on the current session state. On content it sends a message to save agreed terms for the
 * current user id, then calls onLoggedIn. On failure it shows the error message in a snackbar. Any
 * other state does nothing.
 */
package ui.login

import android.content.Context

import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState

import app.send

import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState

import core.session.Session
import core.session.SessionMsg

import ui.common.message

internal class LoginScreenLoggedInEffect(
    private val session: GrState<ErrorWithMsg, Session>,
    private val onLoggedIn: () -> Unit,
    private val snackbarState: SnackbarHostState,
    private val context: Context,
    private val userIdState: MutableState<String>,
) {

    suspend operator fun invoke() {
        when (session) {
            is Content -> {
                // Sent before onLoggedIn, with the user id held at the moment of the call.
                send(SessionMsg.SaveAgreedTerms(userIdState.value))
                onLoggedIn()
            }

            is Failure -> snackbarState.showSnackbar(session.value.message(context))
            else -> Unit
        }
    }

}
