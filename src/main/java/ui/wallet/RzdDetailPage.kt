/*
 * Renders one page of a pager showing document images. Each page fills the pager slot with a
 * background-coloured Surface and draws the image pages for its index inside it.
 */
package ui.wallet

import android.graphics.Bitmap

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

import common.C

@OptIn(ExperimentalPagerApi::class)
internal class RzdDetailPage(
    private val isImageZoomed: MutableState<Boolean>,
    private val pages: List<Bitmap>,
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(data: PagerScope, page: Int) {
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = C.background,
            elevation = 1.dp,
        ) {
            // The RzdDetailImagePages object is built and called at once, so its content is
            // emitted inside this Surface; every page gets the same zoom state instance.
            RzdDetailImagePages(isImageZoomed, pages, page)()
        }
    }
}
