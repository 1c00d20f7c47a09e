/*
 * Returns pager page content that places each page index on a full-size surface with 1dp elevation
 * and delegates drawing to PayslipPageInner.
 */
package ui.wallet

import android.graphics.Bitmap
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.PagerScope
import common.c

private fun PayslipPagerPage(
    isImageZoomed: MutableState<Boolean>,
    pages: List<Bitmap>,
): @Composable PagerScope.(Int) -> Unit = { page ->
    Surface(
        color = c.background,
        modifier = Modifier.fillMaxSize(),
        elevation = 1.dp
    ) {
        // Every page receives the same zoom MutableState object, the whole bitmap list and its own
        // index.
        PayslipPageInner(
            isImageZoomed = isImageZoomed,
            pages = pages,
            page = page
        )
    }
}
