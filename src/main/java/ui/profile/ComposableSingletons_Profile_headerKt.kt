/*
 * Supplies one ProfileHeader rendering for each of three states: Content with previewProfile,
 * Failure with an ErrorWithMsg, and Loading. Each is stored as a single object-level val and is
 * created once, on first access.
 */
package ui.profile

import androidx.compose.runtime.Composable
import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Loading
import core.session.SessionMsg

// Start of file ComposableSingletons_Profile_headerKt.kt

internal object ComposableSingletons_Profile_headerKt {

    val `lambda-1`: @Composable (() -> Unit) =
        @Composable {
            ProfileHeader(
                state = Content(previewProfile),
            )
        }

    val `lambda-2`: @Composable (() -> Unit) =
        @Composable {
            // This Failure uses the value, msg and code parameter names, and pairs a defined API
            // error with code 404 with SessionMsg.LogOut().
            ProfileHeader(
                state = Failure(
                    value = ErrorWithMsg(
                        msg = SessionMsg.LogOut(),
                        error = ApiError.Defined(
                            message = "Neznama chyba",
                            code = 404,
                        ),
                    ),
                ),
            )
        }

    val `lambda-3`: @Composable (() -> Unit) =
        @Composable {
            // Loading is referenced without a call, so it carries no data.
            ProfileHeader(state = Loading)
        }
}
// End of file ComposableSingletons_Profile_headerKt.kt
