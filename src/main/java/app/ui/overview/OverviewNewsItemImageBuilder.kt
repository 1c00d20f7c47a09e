/*
 * Configures a Coil image request builder to scale images with Scale.FILL.
 */
package app.ui.overview

import coil.request.ImageRequest
import coil.size.Scale

private object OverviewNewsItemImageBuilder : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.scale(Scale.FILL)
    }
}
