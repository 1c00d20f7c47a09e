/*
 * Builds the login screen: user ID and password fields, a terms block, a login button with a
 * snackbar above it, and a dialog shown when a log-out reason is present. Inputs live in local
 * Compose state, and one logIn lambda serves both the button and the keyboard's Done key. That
 * lambda checks the fields and terms in a fixed order and only then runs LogInAction with the
 * password and the user ID state. A LaunchedEffect watches the session value and either saves the
 * user ID and calls onLoggedIn, or shows the failure message. Whether the terms block is shown
 * depends on whether the current user ID is in the stored termsUserIds.
 */
package ui.login

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding

import app.common.credentialsFiller

import common.mutable
import common.mutableSaveable
import common.preferences
import common.rememberSnackbarState
import common.value
import common.core.ApiError
import common.core.Content
import common.core.Failure
import common.core.isLoading
import common.core.value

import core.S
import core.loadLoginUserId
import core.saveLoginUserId
import core.session

import kotlinx.coroutines.launch

import sk.tormefen.emp.app.R

import ui.common.Done
import ui.common.InputField
import ui.common.KiaButton
import ui.common.Next
import ui.common.PasswordInputField
import ui.common.message
import ui.wallet.authentication.LogOutReasonDialog

/**
 * The screen only checks logOutReason for null, and the callbacks are passed on to the terms
 * column or called after a successful session.
 */
internal class LoginScreenContent(
        private val logOutReason: ApiError?,
        private val onUserTermsOfUse: () -> Unit,
        private val onInfoTermsOfUse: () -> Unit,
        private val onLoggedIn: () -> Unit
) {

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    operator fun invoke() {
        // The inset paddings keep content clear of the status bar, the navigation bar and the
        // keyboard, and the Box lets the bottom button column overlay the scrolling form.
        Box(Modifier.fillMaxSize().statusBarsPadding().navigationBarsWithImePadding(), Alignment.TopStart) {
            val session = S.session.value()
            val termsUserIds: Set<String> = value { it.termsUserIds }
            val context = LocalContext.current
            val keyboardController = LocalSoftwareKeyboardController.current
            val scope = rememberCoroutineScope()
            val snackbarState = rememberSnackbarState()
            val scroll = rememberScrollState()
            // This flag hides the top header while the keyboard is open.
            val imeVisible = LocalWindowInsets.current.ime.isVisible
            val (userIdFocusRequester, passwordFocusRequester) = FocusRequester.createRefs()
            // Starts from the ID stored by saveLoginUserId. The State object itself is kept so
            // that it can be handed to LogInAction.
            val userIdState = mutableSaveable(context.preferences.loadLoginUserId())
            var userId by userIdState
            val (password, setPassword) = mutableSaveable("")
            val (userIdError, setUserIdError) = mutable<String?>(null)
            val (passwordError, setPasswordError) = mutable<String?>(null)
            val (userTermsAccepted, setUserTermsAccepted) = mutableSaveable(false)
            val (infoTermsAccepted, setInfoTermsAccepted) = mutableSaveable(false)
            val (userTermsError, setUserTermsError) = mutable<String?>(null)
            val (infoTermsError, setInfoTermsError) = mutable<String?>(null)
            // This is keyed on userId, so it runs again after every edit. For an ID already in
            // termsUserIds, showed is false, so both terms count as accepted and the block hides.
            // Any other ID resets both to unaccepted. Both terms errors are cleared either way,
            // and the block starts visible before the producer runs.
            val isTermsShowed by produceState(true, userId) {
                val showed = userId !in termsUserIds
                setUserTermsAccepted(!showed)
                setInfoTermsAccepted(!showed)
                setUserTermsError(null)
                setInfoTermsError(null)
                value = showed
            }

            // Once both credentials are filled in, scrolls down so the terms error is visible
            fun setTermsError(setError: (String?) -> Unit) {
                setError(context.getString(R.string.login_terms_error_mandatory))
                if (userId.isNotBlank() && password.isNotBlank()) {
                    scope.launch {
                        // maxValue is the bottom of the scroll range, where the terms column sits.
                        scroll.animateScrollTo(scroll.maxValue)
                    }
                }
            }

            // Checks run in a fixed order and stop at the first failure, so only one error appears
            // at a time. For example, with both fields blank, only the user ID gets an error and
            // focus.
            val logIn: () -> Unit = {
                keyboardController?.hide()
                val mandatory = context.getString(R.string.input_field_error_mandatory)
                when {
                    userId.isBlank() -> {
                        setUserIdError(mandatory)
                        userIdFocusRequester.requestFocus()
                    }
                    password.isBlank() -> {
                        setPasswordError(mandatory)
                        passwordFocusRequester.requestFocus()
                    }
                    // User terms are checked before info terms, so an unaccepted info term reports
                    // only once the user terms are accepted.
                    !userTermsAccepted -> setTermsError(setUserTermsError)
                    !infoTermsAccepted -> setTermsError(setInfoTermsError)
                    else -> LogInAction(keyboardController, password, userIdState)()
                }
            }

            // credentialsFiller gets setters for both fields. The 156dp bottom padding inside the
            // scroll area lets the last content scroll above the overlaid button column.
            Column(
                    Modifier
                            .credentialsFiller({ userId = it }, setPassword)
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(scroll)
                            .padding(bottom = 156.dp),
                    Arrangement.Top,
                    Alignment.CenterHorizontally) {
                AnimatedVisibility(
                        visible = !imeVisible,
                        enter = fadeIn() + expandVertically(),
                        exit = fadeOut() + shrinkVertically()) {
                    // The header is shown only while the keyboard is hidden, which frees room for
                    // the fields.
                    LoginComposableSingletons.lambda1(this)
                }
                // Editing the field clears its error. The Next action moves focus down to the
                // password field.
                InputField(
                        modifier = Modifier
                                .focusRequester(userIdFocusRequester)
                                .padding(vertical = 16.dp),
                        value = userId,
                        labelText = stringResource(R.string.login_userid_label),
                        errorText = userIdError,
                        action = Next(LoginScreenMoveFocusDown),
                        onValueChange = {
                            setUserIdError(null)
                            userId = it
                        })
                // Done runs the same checks as the button, so blank fields can still reach logIn's
                // error branches this way.
                PasswordInputField(
                        modifier = Modifier
                                .focusRequester(passwordFocusRequester)
                                .padding(bottom = 16.dp),
                        value = password,
                        labelText = stringResource(R.string.login_password_label),
                        errorText = passwordError,
                        action = Done { logIn() },
                        onValueChange = {
                            setPasswordError(null)
                            setPassword(it)
                        })
                ForgottenPasswordButton(
                        modifier = Modifier
                                .align(Alignment.End)
                                .padding(bottom = 16.dp),
                        url = stringResource(R.string.login_forgotten_password_link))
                // The terms column receives both accepted flags, both errors, their setters and
                // the two terms-of-use callbacks.
                AnimatedVisibility(visible = isTermsShowed) {
                    with(LoginScreenTermsColumn(
                            userTermsAccepted, setUserTermsAccepted, userTermsError, setUserTermsError, onUserTermsOfUse,
                            infoTermsAccepted, setInfoTermsAccepted, infoTermsError, setInfoTermsError, onInfoTermsOfUse)) { invoke() }
                }
            }
            // This column is drawn over the bottom of the scrolling form and holds the snackbar
            // just above the button.
            Column(Modifier.padding(bottom = 20.dp).align(Alignment.BottomCenter), Arrangement.Top, Alignment.Start) {
                SnackbarHost(snackbarState)
                // The button is enabled only when both fields are non-blank, and it shows loading
                // while the session reports loading.
                KiaButton(
                        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                        isLoading = session.isLoading(),
                        text = stringResource(R.string.login_login),
                        isEnabled = !userId.isBlank() && !password.isBlank(),
                        onClick = logIn)
            }
            // This effect runs again each time the session value changes. On Content, it saves the
            // current user ID before navigating. On Failure, it shows the error's message,
            // suspending until the snackbar is dismissed. Other states are ignored.
            LaunchedEffect(session) {
                when (session) {
                    is Content -> {
                        context.preferences.saveLoginUserId(userId)
                        onLoggedIn()
                    }
                    is Failure -> snackbarState.showSnackbar(session.value.message(context))
                    else -> Unit
                }
            }
        }
        // The dialog sits outside the Box, so it shows over the whole screen, and it is given
        // ResetLogOutReasonAction rather than the reason itself.
        if (logOutReason != null) {
            LogOutReasonDialog(ResetLogOutReasonAction)
        }
    }
}
