/*
 * Shows the terms-of-use step of login as a column of buttons that only forward clicks to the four
 * callbacks passed in. The screen holds no state, so agreeing, closing and opening either terms
 * text all happen in the caller.
 */
package ui.login

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import sk.tormefen.emp.app.R
import ui.common.KiaButton
import ui.common.KiaTextButton

/**
 * The two terms to agree to, each opening its text, with a button to agree and one to close.
 */
@Composable
fun TermsOfUseInfoScreen(
    onCloseClick: () -> Unit,
    onSubmitClick: () -> Unit,
    onUserTermsOfUse: () -> Unit,
    onInfoTermsOfUse: () -> Unit,
) = Surface(color = MaterialTheme.colors.background) {
    // Full width with 16dp padding and 8dp between buttons; the order of the children below is
    // their order on screen.
    Column(Modifier.fillMaxWidth().padding(16.dp), Arrangement.spacedBy(8.dp)) {
        KiaTextButton(text = stringResource(R.string.login_terms_of_use_user_link_label), onClick = onUserTermsOfUse)
        KiaTextButton(text = stringResource(R.string.login_terms_of_use_info_link_label), onClick = onInfoTermsOfUse)
        // The agree button is the only filled, full-width one; it carries the login label and
        // calls onSubmitClick.
        KiaButton(Modifier.fillMaxWidth(), text = stringResource(R.string.login_login), onClick = onSubmitClick)
        // Closing reuses the dismiss label of the logout alert.
        KiaTextButton(text = stringResource(R.string.profile_alert_logout_button_dismiss), onClick = onCloseClick)
    }
}
