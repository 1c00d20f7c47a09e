/*
 * Holds two composable lambdas that render ProfileHeader with sample state: one with loaded
 * content built from previewProfile, one with a Failure wrapping an ErrorWithMsg. Each lambda is
 * created once, when the object is first accessed, and the same instance is then reused.
 */
package ui.profile

import androidx.compose.runtime.Composable
import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import core.session.SessionMsg

// Start of file ComposableSingletons_ProfileKt.kt

internal object ComposableSingletons_ProfileKt {

    val `lambda-1`: @Composable (() -> Unit) =
        @Composable {
            ProfileHeader(
                state = Content(previewProfile),
            )
        }

    /**
     * The failure pairs a defined API error, with a message and HTTP code 404, with
     * SessionMsg.LogOut() as its attached message.
     */
    val `lambda-2`: @Composable (() -> Unit) =
        @Composable {
            ProfileHeader(
                state = Failure(
                    error = ErrorWithMsg(
                        onMsg = SessionMsg.LogOut(),
                        error = ApiError.Defined(
                            message = "Neznama chyba",
                            httpCode = 404,
                        ),
                    ),
                ),
            )
        }
}
// End of file ComposableSingletons_ProfileKt.kt
