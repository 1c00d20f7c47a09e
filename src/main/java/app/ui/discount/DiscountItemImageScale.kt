/*
 * Configures a Coil image request so item images fill, rather than fit, their size.
 */
package app.ui.discount

import coil.request.ImageRequest
import coil.size.Scale

internal object DiscountItemImageScale : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.scale(Scale.FILL)
    }
}
