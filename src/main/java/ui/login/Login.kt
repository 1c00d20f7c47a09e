/*
 * Builds the login screen pieces and the check that gates a login attempt. LoginScreen reads a
 * logout reason and passes it, with the three callbacks, to LoginScreenContent. TermsCheckBox
 * pairs a checkbox with a tappable terms label and an optional error line. validateCredentials
 * runs four checks and calls onValid only when validate returns true. Error state belongs to the
 * caller: TermsCheckBox receives it through errorText and setError and clears it on every toggle.
 */
package ui.login

import android.content.res.Configuration
import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import common.core.ApiError
import common.value
import common.validate
import sk.tormefen.emp.app.R
import ui.navigateToWeb
import ui.common.KiaCheckbox
import ui.common.KiaTextButton
import ui.common.ClickableAnnotatedText
import ui.common.InputFieldErrorText
import ui.theme.KiaTheme

@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit,
    onUserTermsOfUse: () -> Unit,
    onInfoTermsOfUse: () -> Unit,
) {
    // The reason is read through value on each composition, and null is passed to the content
    // unchanged.
    val logOutReason: ApiError? = value { it.logOutReason }

    Surface(color = MaterialTheme.colors.background) {
        // LoginScreenContent returns a composable, and the trailing () invokes it here inside the
        // Surface. onLoggedIn goes last, although it is the first parameter of LoginScreen.
        LoginScreenContent(
            logOutReason,
            onUserTermsOfUse,
            onInfoTermsOfUse,
            onLoggedIn
        )()
    }
}

@Composable
fun ForgottenPasswordButton(modifier: Modifier = Modifier, url: String) {
    val ctx = LocalContext.current

    // The url is opened only on click, through the Context captured at composition.
    KiaTextButton(
        modifier = modifier,
        text = stringResource(id = R.string.login_forgotten_password),
        style = MaterialTheme.typography.caption,
        onClick = { ctx.navigateToWeb(url) }
    )
}

@Composable
internal fun TermsCheckBox(
    isCheck: Boolean,
    setCheck: (Boolean) -> Unit,
    errorText: String?,
    setError: (String?) -> Unit,
    @StringRes text: Int,
    @StringRes termsText: Int,
    onTermsClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any toggle, checking or unchecking, clears the error, so a message from a failed check
        // stays hidden until validation runs again.
        KiaCheckbox(
            checked = isCheck,
            setChecked = {
                setCheck(it)
                setError(null)
            }
        )

        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The label text plus a space comes first, and only the terms text sits inside the
            // underlined span and the URL annotation. A tap therefore calls onTermsClick only when
            // its offset falls on the terms text. The annotation value is never read; only its
            // presence matters.
            ClickableAnnotatedText(
                modifier = Modifier
                    .padding(bottom = 2.dp),
                annotatedText = {
                    append(stringResource(id = text) + " ")
                    withStyle(
                        style = SpanStyle(
                            color = LocalContentColor.current,
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        pushStringAnnotation(
                            tag = "URL",
                            annotation = ""
                        )
                        append(stringResource(id = termsText))
                        pop()
                    }
                },
                onClick = { annotatedText, offset ->
                    annotatedText.getStringAnnotations(
                        tag = "URL",
                        start = offset,
                        end = offset
                    ).firstOrNull()
                        ?.let { onTermsClick() }
                }
            )

            // With a null errorText no error row is composed, and the Column holds only the label.
            if (errorText != null) InputFieldErrorText(errorText)
        }
    }
}

internal fun validateCredentials(
    userId: String,
    password: String,
    isUserTermsCheck: Boolean,
    isInfoTermsChecked: Boolean,
    userIdError: () -> Unit,
    passwordError: () -> Unit,
    userTermsError: () -> Unit,
    infoTermsError: () -> Unit,
    onValid: () -> Unit,
) {
    // Each pair couples a condition with the callback for its failure, in the order userId,
    // password, user terms, info terms. onValid depends only on the Boolean that validate returns.
    // For example, a blank password with both boxes checked pairs false with passwordError.
    if (validate {
            add(userId.isNotBlank() to userIdError)
            add(password.isNotBlank() to passwordError)
            add(isUserTermsCheck to userTermsError)
            add(isInfoTermsChecked to infoTermsError)
        }) {
        onValid()
    }
}

@Composable
@Preview(
    name = "light mode",
    uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL
)
/**
 * Unlike the light preview, this uiMode sets only the night flag and no UI type.
 */
@Preview(name = "dark mode", uiMode = Configuration.UI_MODE_NIGHT_YES)
fun LoginScreenPreview() {
    KiaTheme {
        LoginScreen({}, onUserTermsOfUse = { }, onInfoTermsOfUse = { })
    }
}

@Composable
@Preview(
    name = "light mode Terms Of Use",
    uiMode = Configuration.UI_MODE_NIGHT_NO or Configuration.UI_MODE_TYPE_NORMAL,
    locale = "eng"
)
@Preview(
    name = "dark mode Terms Of Use",
    uiMode = Configuration.UI_MODE_NIGHT_YES,
    locale = "eng"
)
/**
 * The same light and dark pair as above, forced to the "eng" locale, renders the terms screen with
 * no-op callbacks.
 */
fun TermsOfUsePreview() {
    KiaTheme {
        TermsOfUseInfoScreen(
            onCloseClick = {},
            onSubmitClick = {},
            onUserTermsOfUse = {},
            onInfoTermsOfUse = {},
        )
    }
}
