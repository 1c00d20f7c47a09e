/*
 * Holds Compose UI pieces for the login area as fields of a singleton object, so each lambda is
 * created once and reused rather than rebuilt by its callers. One draws a centered
 * logo-and-subtitle header for use inside an AnimatedVisibility block. The other two render
 * LoginScreen and TermsCheckBox with fixed arguments and empty callbacks.
 */
package ui.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import sk.tormefen.emp.app.R
import ui.common.KiaImage

object LoginComposableSingletons {
    // Logo header shown inside an AnimatedVisibility block
    internal val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 70.dp, bottom = 54.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            KiaImage(
                modifier = Modifier.padding(bottom = 16.dp),
                drawableRes = R.drawable.img_logo_dark,
                contentDescription = stringResource(R.string.login_kia_logo_cont_desc)
            )
            Text(
                text = stringResource(R.string.login_subtitle),
                style = MaterialTheme.typography.body1,
                textAlign = TextAlign.Center
            )
        }
    }

    internal val lambda2 = @Composable {
        // All three callbacks are empty lambdas, so any interaction on this screen does nothing.
        LoginScreen({}, {}, {})
    }

    internal val lambda3 = @Composable {
        // Arguments are positional: a fixed true, several no-op callbacks, a literal message
        // string rather than a string resource, and two resource ids.
        TermsCheckBox(
            true,
            {},
            "Nie je odskrtnute policko",
            {},
            R.string.login_terms_of_use_info_message,
            R.string.login_terms_of_use_info_link_label,
            {},
        )
    }
}
