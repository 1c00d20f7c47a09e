/*
 * Shows a QR code image fetched from the profile business-cards server path beneath a toolbar,
 * with the window forced to full brightness while the screen is composed. Brightness is written
 * into the window attributes during composition and set back when the composable leaves. A local
 * fail flag chooses between the image, drawn over a loading indicator, and a failure view whose
 * retry clears the flag.
 */
package ui.profile

import android.app.Activity
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.statusBarsPadding
import common.core.ApiError
import common.core.ErrorWithMsg
import common.mutable
import core.kiaUrl
import core.session.SessionMsg
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.SimpleToolbar

@Composable
fun QrContacts(
    onBack: () -> Unit
) {

    // Full screen brightness while the QR code is shown, reset to the system default on leave
    val window = (LocalContext.current as Activity).window
    // The window's own attributes object is changed in place and written back, and this runs on
    // every recomposition, not only the first.
    val layout = window.attributes.apply {
        screenBrightness = 1.0f }
            .also(window::setAttributes)

    // With the Unit key the effect is set up once, so disposal writes back the attributes object
    // captured on the first composition.
    DisposableEffect(Unit) {
        onDispose {
            layout.apply {
                screenBrightness = -1.0f
            }.also(window::setAttributes)
        }
    }

    Surface(color = MaterialTheme.colors.surface) {

        Column(Modifier.fillMaxSize(), Arrangement.Top, Alignment.Start) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = "QR Code",
                onBack = onBack,
            )

            // onError sets this to true and retry sets it to false, which swaps the failure view
            // back for the image.
            var fail by mutable(false)
            Box(Modifier.fillMaxSize(), Alignment.Center) {
                when {
                    // The error shown is fixed here and does not come from the image error.
                    fail -> KiaFailure(error = ErrorWithMsg(SessionMsg.GetBadges, ApiError.Timeout("")), onRetry = { fail = false })
                    else -> {
                        // Being first in the Box, the indicator sits behind the image and stays
                        // visible until the image draws over it.
                        KiaLoading()
                        KiaRemoteImage(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(32.dp)
                                .padding(bottom = 64.dp)
                                .clip(RoundedCornerShape(size = 8.dp)),
                            path = kiaUrl("profile/business-cards").toString(),
                            contentScale = ContentScale.FillWidth,
                            onError = { fail = true }
                        )
                    }
                }
            }
        }
    }
}
