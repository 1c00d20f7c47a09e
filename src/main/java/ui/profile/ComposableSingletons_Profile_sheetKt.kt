/*
 * Defines composable lambdas with a BoxScope receiver, used as slot content for profile sheet
 * rows: start labels for the vacation and doctor rows, a fixed end text and a logout label.
 * Because they are BoxScope extensions, they can only be invoked inside a Box scope that the
 * caller supplies.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R
import ui.theme.red

// Start of file ComposableSingletons_Profile_sheetKt.kt

internal object ComposableSingletons_Profile_sheetKt {

    val `lambda-1`: @Composable (BoxScope.() -> Unit) =
        @Composable {
            InfoRowDefaultStartText(stringResource(id = R.string.profile_sheet_vacation_label))
        }

    val `lambda-18`: @Composable BoxScope.() -> Unit =
        @Composable {
            // The end text is a string literal, not a resource, so it stays the same in every
            // locale.
            InfoRowDefaultEndText("2.9.1")
        }

    val `lambda-19`: @Composable BoxScope.() -> Unit =
        @Composable {
            // The logout label keeps the theme's body1 style but overrides its color with red from
            // ui.theme, which sets it apart from the other rows.
            Text(
                text = stringResource(id = R.string.profile_sheet_logout),
                color = red,
                style = MaterialTheme.typography.body1,
            )
        }

    val `lambda-2`: @Composable BoxScope.() -> Unit =
        @Composable {
            InfoRowDefaultStartText(stringResource(id = R.string.profile_sheet_doctor_label))
        }
}
// End of file ComposableSingletons_Profile_sheetKt.kt
