/*
 * Draws one payslip page bitmap inside ZoomableImage and writes that image's zoom flag into state
 * owned by the caller.
 */
package ui.wallet

import android.graphics.Bitmap
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.rememberAsyncImagePainter
import ui.common.ZoomableImage

/**
 * An instance is itself a composable lambda; pageIndex must lie within pages or the indexing
 * throws.
 */
private class PayslipPageContent(
    private val isImageZoomed: MutableState<Boolean>,
    private val pages: List<Bitmap>,
    private val pageIndex: Int,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keyed on the state object, so the same callback is reused across recompositions.
        val onZoomChanged: (Boolean) -> Unit = remember(isImageZoomed) {
            { isImageZoomed.value = it }
        }
        // ZoomableImage's modifier is chained after fillMaxSize.
        ZoomableImage(setIsZoomed = onZoomChanged) { zoomableModifier ->
            Image(
                painter = rememberAsyncImagePainter(model = pages[pageIndex]),
                contentDescription = null,
                modifier = Modifier.fillMaxSize().then(zoomableModifier),
                contentScale = ContentScale.FillWidth,
            )
        }
    }
}
