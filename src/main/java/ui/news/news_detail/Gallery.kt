/*
 * Shows a full-screen, swipeable pager of remote images that opens at a chosen index, with a
 * transparent back toolbar and a page counter laid over it. Each page wraps its image in
 * ZoomableImage, which reports its zoom state back through a callback. That shared flag is passed
 * to the pager's scroll modifier so that dragging a zoomed image is kept apart from swiping
 * between pages. The activity's orientation follows the sensor only while this screen is composed.
 */
package ui.news.news_detail

import android.app.Activity
import android.content.pm.ActivityInfo
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import common.disabledHorizontalPointerInputScroll
import common.mutable
import sk.tormefen.emp.app.R
import ui.common.KiaRemoteImage
import ui.common.RemoteImageSize
import ui.common.SimpleToolbar
import ui.common.ZoomableImage

/**
 * Stateless about navigation: leaving the screen is delegated entirely to onBack.
 */
@Composable
fun GalleryScreen(
    index: Int,
    imageUrls: List<String>,
    onBack: () -> Unit
) {
    val context = LocalContext.current
    // Allow rotation while the gallery is shown and go back to portrait when it is left.
    DisposableEffect(key1 = Unit) {
        // The cast requires LocalContext to be the hosting Activity itself; any other Context
        // throws here.
        val activity = context as Activity
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        onDispose {
            // Disposal sets portrait outright rather than the orientation that was active before
            // the screen opened.
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    Surface(
        color = MaterialTheme.colors.primary
    ) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // An index past the end falls back to the first page, e.g. three URLs with index 5
            // opens page 0.
            val state = rememberPagerState(if (imageUrls.size > index) index else 0)
            // One flag serves all pages; whichever page last reported a zoom change decides
            // whether swiping is enabled.
            var isImageZoomed by mutable(false)

            // An empty list gives a pager with no pages, so the screen shows only the toolbar.
            HorizontalPager(
                count = imageUrls.size,
                modifier = Modifier
                    .fillMaxWidth()
                    .disabledHorizontalPointerInputScroll(isImageZoomed),
                state = state
            ) { page ->
                ZoomableImage(
                    setIsZoomed = { zoomed ->
                        isImageZoomed = zoomed
                    },
                    image = { modifier ->
                        KiaRemoteImage(
                            modifier = Modifier
                                .fillMaxSize()
                                .then(modifier),
                            path = imageUrls[page],
                            size = RemoteImageSize.Large,
                            placeholderResId = R.drawable.img_placeholder_image,
                            contentDescription = "",
                            contentScale = ContentScale.FillWidth
                        )
                    }
                )
            }

            // Declared after the pager so the Box draws it on top, and statusBarsPadding keeps it
            // below the status bar.
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = null,
                backgroundColor = Color.Transparent,
                onBack = onBack
            )
            // The counter is 1-based, e.g. currentPage 0 of 4 pages reads "1 / 4", and is hidden
            // for a single image.
            if (imageUrls.size > 1) {
                Text(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 16.dp),
                    text = "${state.currentPage + 1} / ${state.pageCount}"
                )
            }
        }
    }
}
