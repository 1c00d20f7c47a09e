/*
 * Keeps two composable lambdas as shared single instances: a QR code icon drawn from a drawable
 * resource, and a full ProfileScreen.
 */
package ui.profile

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import sk.tormefen.emp.app.R

internal object ComposableSingletonsProfileKt {

    /**
     * With no content description, accessibility services do not announce the icon.
     */
    val lambda1: @Composable (() -> Unit) = {  Icon(painter = painterResource(R.drawable.ic_qrcode), contentDescription = null) }

    // Preview content: every callback is a no-op
    val lambda2: @Composable (() -> Unit) = {  ProfileScreen({}, {}, {}, {}, {}, {}, {}, {}, {}, {}) }

}
