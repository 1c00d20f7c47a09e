/*
 * An image request setting that makes the loaded image fill its target size.
 */
package ui.news.news_detail

import coil.request.ImageRequest
import coil.size.Scale

private object FillScaleRequest : (ImageRequest.Builder) -> Unit {
    override fun invoke(builder: ImageRequest.Builder) {
        builder.scale(Scale.FILL)
    }
}
