/*
 * Shows a photo album's images as a full-screen, swipeable and zoomable gallery. The album state
 * is read from S.photoAlbumDetail for the given id. When that state is null, a GetAlbum message is
 * sent; loading and failure states are drawn until content arrives. Reaching the last page sends
 * the state's next message, if there is one, so more images can be appended. Screen rotation is
 * unlocked while the gallery is shown and set back to portrait when it leaves composition.
 */
package ui.photoalbums

import android.app.Activity
import android.content.pm.ActivityInfo

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext

import app.core.photoalbums.PhotoAlbumMsg
import app.core.photoalbums.PhotoAlbumId

import app.send

import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState

import common.C
import common.EffectSend
import common.disabledHorizontalPointerInputScroll
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.contentOrNull
import common.mutable
import common.value

import core.S
import core.photoAlbumDetail

import sk.tormefen.emp.app.R

import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.RemoteImageSize
import ui.common.SimpleToolbar
import ui.common.ZoomableImage

import zoom.at

/**
 * The index argument only picks the page the pager opens on. It is not kept in sync with later
 * swipes, and onBack is passed straight to the toolbar.
 */
@Composable
fun PhotoalbumGalleryScreen(photoAlbumId: PhotoAlbumId, index: Int, onBack: () -> Unit) {
    val context = LocalContext.current
    // A null state means the album has never been requested. It is handled in the when below by
    // sending the load message.
    val state = S.photoAlbumDetail.at(photoAlbumId).value()
    // The Unit key makes this run once when the screen enters composition. On dispose the
    // orientation is forced to portrait, not to whatever value it had before.
    DisposableEffect(Unit) {
        val activity = context as Activity
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        onDispose { activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT }
    }
    Surface(color = MaterialTheme.colors.primary) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(
                    start = true,
                    end = true, bottom = true
                ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Taking weight 1f lets the Box fill the Column. The toolbar is drawn after the state
            // content, so it overlays the top of the image.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                when (state) {
                    is Loading ->
                        KiaLoading(
                            Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(
                                    start = true,
                                    end = true, bottom = true
                                )
                        )
                    is Failure -> {
                        KiaFailure(
                            Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(
                                    start = true,
                                    end = true, bottom = true
                                ),
                            error = state.value,
                            buttonBackgroundColor = C.surface
                        )
                    }
                    // Sending the message as an effect keeps recomposition from resending it each
                    // frame. The state then becomes Loading, Content or Failure.
                    null -> EffectSend(PhotoAlbumMsg.GetAlbum(photoAlbumId))
                    is Content -> {
                        val album = state.value.data
                        // An out-of-range index falls back to the first page. For example, a
                        // 5-image album with index 7 opens on page 0, while index 4 opens on page
                        // 4.
                        val pagerState = rememberPagerState(
                            initialPage = if (album.size <= index) 0 else index
                        )

                        // ZoomableImage sets this flag through setIsZoomed. While it is true,
                        // horizontal pointer scrolling on the pager is disabled, so panning a
                        // zoomed image does not turn the page.
                        var isImageZoomed by mutable(false)
                        HorizontalPager(
                            count = album.size,
                            state = pagerState, modifier = Modifier
                                .fillMaxSize()
                                .disabledHorizontalPointerInputScroll(disabled = isImageZoomed)
                        ) { page ->
                            ZoomableImage(
                                setIsZoomed = { isImageZoomed = it },
                            ) { modifier ->
                                val imageModifier = Modifier
                                    .fillMaxSize()
                                    .then(modifier)
                                // ContentScale.Fit keeps the whole image visible. If loading
                                // fails, the placeholder drawable is shown.
                                KiaRemoteImage(
                                    modifier = imageModifier,
                                    path = album[page],
                                    size = RemoteImageSize.Large,
                                    contentScale = ContentScale.Fit,
                                    errorResId = R.drawable.img_placeholder_image,
                                    contentDescription = ""
                                )
                            }
                        }

                        // Keyed on currentPage, this reruns after every page change. With 20
                        // images, landing on page 19 gives 19 + 1 == 20, so pagesLeft is true and
                        // any next message is sent.
                        LaunchedEffect(pagerState.currentPage) {
                            val nextMsg =
                                state.contentOrNull?.next?.contentOrNull
                            val pagesLeft = (pagerState.currentPage + 1) == album.size
                            if (pagesLeft && nextMsg != null) send(nextMsg)
                        }
                    }
                }
                // The toolbar has a transparent background and is padded below the status bar, so
                // it stays visible over every state, including loading and failure.
                SimpleToolbar(
                    modifier = Modifier.statusBarsPadding().align(Alignment.TopStart),
                    text = null,
                    backgroundColor = Color.Transparent,
                    onBack = onBack
                )
            }
        }
    }
}
