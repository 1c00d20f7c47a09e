package ui

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController
import app.ui.others.OthersScreen

/**
 * Body of the Others destination: in-app entries go through controller, external links go through
 * context.
 */
internal class OthersScreenContent(
    private val controller: NavHostController,
    private val context: Context
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the change flags masked with 0x000B equal 2 and the composer allows
        // skipping; then skipToGroupEnd keeps the previous output.
        if ((changed and 0x000B) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // This key equals the composableLambda key in OthersRouteContent; change both
                // together.
                traceEventStart(
                    -980796182,
                    changed,
                    -1,
                    "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous> (navigation.kt:331)"
                )
            }
            // All callbacks are rebuilt on every run of this body, each holding only controller or
            // context.
            OthersScreen(
                onVideo = OthersScreenCallback1(
                    controller = controller
                ),
                onPhotoAlbums = OthersScreenCallback2(
                    controller = controller
                ),
                onAbout = OthersScreenCallback3(
                    controller = controller
                ),
                onContacts = OthersScreenCallback4(
                    controller = controller
                ),
                onLinks = OthersScreenCallback5(
                    controller = controller
                ),
                onPis = OthersScreenCallback6(
                    controller = controller
                ),
                onTopList = OthersScreenCallback7(
                    controller = controller
                ),
                onOwnSuggestions = OthersScreenCallback8(
                    controller = controller
                ),
                onFacebook = OpenOtherFacebookLink(
                    context = context
                ),
                onOpenTermsOfUse = OthersScreenCallback10(
                    context = context
                ),
                onOpenSupport = OthersScreenCallback11(
                    context = context
                ),
                composer,
                0,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
