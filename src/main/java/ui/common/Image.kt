/*
 * Shows images in Compose: bundled drawables, remote images fetched with session auth headers and
 * a size query, images from a local URI, and a pinch-to-zoom wrapper around any image content. The
 * remote and local variants build Coil ImageRequests and load them through a loader from
 * specialLoader, which uses imageClient for HTTP and adds GIF and SVG decoders. The remote image
 * keeps its URL in state, so a failed sized request can be retried with the bare path. The zoom
 * wrapper keeps scale and offset in state, which gesture handlers write and a graphics layer
 * reads.
 */
package ui.common

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.calculatePan
import androidx.compose.foundation.gestures.calculateZoom
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.forEachGesture
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.ComponentRegistry
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.request.ImageRequest
import coil.size.Scale
import common.mutable
import common.core.getContentOrNull
import core.authorizedHeaders
import app.appState
import app.imageClient

@Composable
fun KiaImage(
    modifier: Modifier = Modifier,
    @DrawableRes drawableRes: Int,
    alpha: Float = 1f,
    contentDescription: String
) {
    Image(
        painter = painterResource(drawableRes),
        contentDescription = contentDescription,
        modifier = modifier,
        alpha = alpha
    )
}

@Composable
fun KiaRemoteImage(
    modifier: Modifier = Modifier,
    path: String?,
    size: RemoteImageSize = RemoteImageSize.Medium,
    placeholderResId: Int? = null,
    errorResId: Int? = placeholderResId,
    fallbackResId: Int? = errorResId,
    contentDescription: String = "",
    transform: (ImageRequest.Builder.() -> Unit) = {},
    contentScale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    onError: (() -> Unit)? = null
) {
    // Null when the session has no content or no token; the request is then sent without extra
    // headers.
    val authHeaders = getContentOrNull(appState.value().session)?.token?.let { authorizedHeaders(it) }
    val context = LocalContext.current
    // Remembered so that recomposition does not build a new ImageLoader each time.
    val loader = remember { context.specialLoader() }

    // A path "a.jpg" becomes "a.jpg?size=" followed by size.size; a null path stays null, so Coil
    // shows the fallback painter.
    val mutablePath = mutable(path?.let { it + "?size=" + size.size })
    val model =
        remember(mutablePath.value) {
            ImageRequest.Builder(context)
                .apply {
                    // transform runs first, so any data set inside it is replaced by the URL on
                    // the next line.
                    transform()
                    data(mutablePath.value)
                    authHeaders?.let { headers(it) }
                }
                .build()
        }

    val placeholder = placeholderResId?.let { painterResource(it) }
    val error = errorResId?.let { painterResource(it) }
    val fallback = fallbackResId?.let { painterResource(it) }

    // On failure, retry with the plain path (without the size query) and notify the caller
    val onImageError: (AsyncImagePainter.State.Error) -> Unit = remember(path, mutablePath, onError) {
        { _ ->
            if (path != null)
                // Changing the key rebuilds the request without the size query; if that also
                // fails, the value is set to the same path again, and onError fires on every
                // failure.
                mutablePath.value = path
            onError?.invoke()
        }
    }

    AsyncImage(
        model = model,
        contentDescription = contentDescription,
        imageLoader = loader,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onError = onImageError,
        alignment = alignment,
        contentScale = contentScale
    )
}

@Composable
fun ZoomableImage(
    maxScale: Float = 2f,
    minScale: Float = 1f,
    setIsZoomed: (Boolean) -> Unit = {},
    image: @Composable (Modifier) -> Unit
) {
    // Zoom factor applied by the graphics layer; 1 means unzoomed.
    var scale by remember { mutableStateOf(1f) }
    var translate by remember { mutableStateOf(Offset(0f, 0f)) }

    val clipModifier = Modifier
        .clip(RectangleShape)
        .background(Color.Transparent)
        .pointerInput(Unit) {
            // A double tap resets both zoom and pan.
            detectTapGestures(
                onDoubleTap = {
                    scale = 1f
                    translate = Offset(0f, 0f)
                },
            )
        }
        .pointerInput(Unit) {
            forEachGesture {
                awaitPointerEventScope {
                    awaitFirstDown()
                    // Handles one gesture, from the first pointer down until no pointer is
                    // pressed.
                    do {
                        val event = awaitPointerEvent()
                        // Zoom factors multiply: scale 1.5 with a pinch factor of 2 gives 3, which
                        // the next line clamps to 2 when maxScale is 2.
                        scale *= event.calculateZoom()
                        scale = scale.coerceIn(minScale, maxScale)
                        // Panning only accumulates while zoomed; at 1 or below, the view snaps
                        // back, so a minScale under 1 still ends at 1.
                        if (scale > 1f) {
                            translate += event.calculatePan()
                        } else {
                            scale = 1f
                            translate = Offset(0f, 0f)
                        }
                    } while (event.changes.any { it.pressed })
                }
            }
        }

    Box(modifier = clipModifier, contentAlignment = Alignment.TopStart) {
        image(
            Modifier
                .align(Alignment.Center)
                .graphicsLayer {
                    scaleX = scale
                    scaleY = scale
                    translationX = translate.x
                    translationY = translate.y
                    // Runs whenever the layer block runs, so the caller may be notified repeatedly
                    // with the same value.
                    setIsZoomed(scale > 1f)
                }
        )
    }
}


@Composable
fun KiaLocalStorageImage(
    modifier: Modifier = Modifier,
    uri: Uri?,
    placeholderResId: Int? = null,
    errorResId: Int? = placeholderResId,
    fallbackResId: Int? = errorResId,
    contentScale: ContentScale = ContentScale.Crop
) {
    val context = LocalContext.current
    val loader = remember { context.specialLoader() }
    // Unlike KiaRemoteImage, this sends no auth headers and does no retry; the resource IDs are
    // set directly on the request.
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current)
                .data(uri)
                .scale(Scale.FILL)
                .apply {
                    placeholderResId?.let { placeholder(it) }
                    fallbackResId?.let { fallback(it) }
                    errorResId?.let { error(it) }
                }
                .build(),
            imageLoader = loader
        ),
        contentDescription = "",
        modifier = modifier,
        contentScale = contentScale
    )
}

/**
 * Builds a new loader on every call, so composables wrap this call in remember.
 */
fun Context.specialLoader(): ImageLoader {
    // ImageDecoderDecoder relies on the platform ImageDecoder, available from API 28; older
    // devices decode GIFs with GifDecoder.
    val gifEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    return ImageLoader.Builder(this)
        .okHttpClient { imageClient }
        .components(
            ComponentRegistry.Builder()
                .add(if (gifEnabled) ImageDecoderDecoder.Factory() else GifDecoder.Factory())
                .add(SvgDecoder.Factory())
                .build()
        )
        .build()
}
