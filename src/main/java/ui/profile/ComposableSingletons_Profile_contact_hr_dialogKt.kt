/*
 * Provides three composable lambdas for the contact-HR alert: a title text in the h6 style, a
 * message text in body1, and a ContactHrDialog with a no-op dismiss handler. Both texts come from
 * string resources, so they follow the device locale.
 */
package ui.profile

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

// Start of file ComposableSingletons_Profile_contact_hr_dialogKt.kt

internal object ComposableSingletons_Profile_contact_hr_dialogKt {

    val `lambda-1`: @Composable (() -> Unit) =
        @Composable {
            Text(text = stringResource(id = R.string.profile_alert_contacthr_title), style = MaterialTheme.typography.h6)
        }

    val `lambda-2`: @Composable (() -> Unit) =
        @Composable {
            // Alpha 0.8 dims the message against the content color read from LocalContentColor, so
            // it inherits the enclosing surface's color.
            Text(
                text = stringResource(id = R.string.profile_alert_contacthr_message),
                color = LocalContentColor.current.copy(alpha = 0.8f),
                style = MaterialTheme.typography.body1,
            )
        }

    val `lambda-3`: @Composable (() -> Unit) =
        @Composable {
            // Passing an empty onDismiss means a dismiss action has no effect from this call site.
            ContactHrDialog(onDismiss = {})
        }
}
// End of file ComposableSingletons_Profile_contact_hr_dialogKt.kt
