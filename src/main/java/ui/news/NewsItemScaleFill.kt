/*
 * Configures an image request to use fill scaling when sizing loaded images.
 */
package ui.news

import coil.request.ImageRequest
import coil.size.Scale

object NewsItemScaleFill : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.scale(Scale.FILL)
    }
}
