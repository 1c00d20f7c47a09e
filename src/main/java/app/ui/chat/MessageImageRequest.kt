/*
 * Configures Coil image requests to fill the target size when scaling.
 */
package app.ui.chat

import coil.request.ImageRequest
import coil.size.Scale

val messageImageRequest: ImageRequest.Builder.() -> Unit = {
    scale(Scale.FILL)
}
