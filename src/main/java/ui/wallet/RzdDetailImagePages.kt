/*
 * Shows one page of a list of bitmaps as a zoomable full-width image, and writes the zoom state
 * reported by ZoomableImage into a caller-owned MutableState so other UI can react to it.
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

class RzdDetailImagePages(
  private val isImageZoomed: MutableState<Boolean>,
  private val pages: List<Bitmap>,
  private val pageIndex: Int,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // Keyed on the state object, so the same listener instance survives recompositions and is
    // rebuilt only if a different MutableState is passed in.
    val zoomListener = remember(isImageZoomed) { { zoomed: Boolean -> isImageZoomed.value = zoomed } }
    ZoomableImage(
      setIsZoomed = zoomListener,
      image = { modifier: Modifier ->
        Image(
          painter = rememberAsyncImagePainter(pages[pageIndex]),
          contentDescription = null,
          modifier = Modifier.fillMaxSize().then(modifier),
          contentScale = ContentScale.FillWidth,
        )
      },
    )
  }
}
