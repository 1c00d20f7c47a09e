package app.ui.suggestions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.insets.statusBarsPadding

import common.c
import common.mutable
import common.mutableSaveable
import common.preferences
import common.rememberSnackbarState
import common.t
import common.validate
import common.core.isLoading
import common.core.value

import core.S
import core.loadLoginUserId
import core.session
import core.session.Credentials

import sk.tormefen.emp.app.R

import ui.common.Done
import ui.common.InputField
import ui.common.KiaButton
import ui.common.Next
import ui.common.PasswordInputField
import ui.common.SimpleToolbar
import ui.login.ForgottenPasswordButton
import ui.theme.KiaTheme
import ui.theme.buttonDisabled
import ui.theme.primeBlack

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ChangePinCodeScreen(
    onCredentialsEntered: (Credentials) -> Unit,
    onBack: () -> Unit
) {
    KiaTheme(darkTheme = true) {
        Surface(color = primeBlack) {
            Box(modifier = Modifier.fillMaxSize()) {
                val authState = S.session.value()
                val context = LocalContext.current
                val keyboard = LocalSoftwareKeyboardController.current
                val snackbarState = rememberSnackbarState()
                val scroll = rememberScrollState()
                // These refs let a failed check move focus to the field it belongs to.
                val (userIdFocus, passwordFocus) = FocusRequester.createRefs()
                // The user id starts from the login user id loaded from preferences. The password
                // always starts empty.
                var userId by mutableSaveable(context.preferences.loadLoginUserId())
                val (password, setPassword) = mutableSaveable("")
                val (userIdError, setUserIdError) = mutable<String?>(null)
                val (passwordError, setPasswordError) = mutable<String?>(null)

                // The keyboard Done action and the continue button share this lambda, so both go
                // through the same validation. The keyboard is hidden only after the credentials
                // are handed on.
                val logIn: () -> Unit = {
                    validateCredentials(
                        userId,
                        password,
                        userIdError = {
                            setUserIdError(context.getString(R.string.login_userid_error_mandatory))
                            userIdFocus.requestFocus()
                        },
                        passwordError = {
                            setPasswordError(context.getString(R.string.login_password_error_mandatory))
                            passwordFocus.requestFocus()
                        },
                        onValid = {
                            onCredentialsEntered(Credentials(userId, password))
                            keyboard?.hide()
                        }
                    )
                }

                Column {
                    // The toolbar uses the default theme, not the forced dark theme around the
                    // rest of the screen.
                    KiaTheme {
                        SimpleToolbar(modifier = Modifier.statusBarsPadding(),
                            text = stringResource(R.string.auth_reset_pincode_title),
                            onBack = onBack
                            )
                    }
                    // The bottom padding comes after verticalScroll, so it pads the scrolled
                    // content. That keeps the last fields scrollable out from under the bottom
                    // column, which is drawn over this one.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 16.dp)
                            .verticalScroll(scroll)
                            .padding(bottom = 156.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        Text(
                            text = stringResource(R.string.auth_credentials_title),
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 8.dp),
                            style = t.subtitle1
                        )
                        InputField(
                            modifier = Modifier
                                .focusRequester(userIdFocus)
                                .padding(vertical = 16.dp),
                            value = userId,
                            labelText = stringResource(R.string.login_userid_label),
                            errorText = userIdError,
                            action = Next { moveFocus(FocusDirection.Down) },
                            onValueChange = {
                                userId = it.trim().take(250)
                                setUserIdError(null)
                            }
                        )
                        PasswordInputField(
                            modifier = Modifier
                                .focusRequester(passwordFocus)
                                .padding(bottom = 16.dp),
                            value = password,
                            labelText = stringResource(R.string.login_password_label),
                            errorText = passwordError,
                            action = Done { logIn() },
                            onValueChange = {
                                setPassword(it.trim())
                                setPasswordError(null)
                            }
                        )
                        ForgottenPasswordButton(
                            modifier = Modifier
                                .align(Alignment.End)
                                .padding(bottom = 16.dp),
                            title = stringResource(R.string.login_forgotten_password)
                        )
                    }

                }
                // This column is aligned to the bottom of the Box and overlays the form. Its IME
                // padding keeps the snackbar and button above the keyboard.
                Column(
                    Modifier
                        .padding(bottom = 20.dp)
                        .align(Alignment.BottomCenter)
                        .navigationBarsWithImePadding()
                ) {
                    SnackbarHost(hostState = snackbarState)
                    KiaButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp),
                        colors = ButtonDefaults.buttonColors(
                            contentColor = Color.Black,
                            disabledBackgroundColor = buttonDisabled,
                            disabledContentColor = c.onPrimary
                        ),
                        isLoading = authState.isLoading,
                        text = stringResource(R.string.auth_credentials_continue),
                        onClick = logIn
                    )
                }
            }
        }
    }
}

/**
 * Each failed check's callback sets an error and moves focus to its field. onValid runs only when
 * validate reports true, so onCredentialsEntered is never called with a blank user id or password.
 */
private fun validateCredentials(
    userId: String,
    password: String,
    userIdError: () -> Unit,
    passwordError: () -> Unit,
    onValid: () -> Unit
) {
    validate {
        it.add(userId.isNotBlank() to userIdError)
        it.add(password.isNotBlank() to passwordError)
    }.let {
        if (it) onValid()
    }
}

/**
 * This preview overloads the screen's name and passes callbacks that do nothing.
 */
@Preview
@Composable
fun ChangePinCodeScreen() {
    KiaTheme {
        ChangePinCodeScreen(
            {}, {}
        )
    }
}
