/*
 * Holds a Coil request-builder step that sets Scale.FILL on the image.
 */
package app.ui.photoalbums

import coil.request.ImageRequest
import coil.size.Scale

private val AlbumPhotoRequestScale: (ImageRequest.Builder) -> Unit = { builder: ImageRequest.Builder -> builder.scale(scale = Scale.FILL) }
