/*
 * Shows one payslip as a PDF, using a pin to fetch it and then turning each PDF page into a bitmap
 * shown in a swipeable, pinch-zoomable pager. The screen reads the payslip resource from the store
 * and branches on it: with no entry it sends a GetPaySlip message, while a Failure, a Loading or a
 * Content entry each get their own body. A launcher shared with the toolbar actions lets the user
 * pick a destination document, and the loaded file is then copied there in the background.
 * Rendering happens in a private helper that turns any exception into a failure callback and a
 * null result.
 */
package ui.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.widget.Toast

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.IconButton
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState

import common.EffectSend
import common.copyStream
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.contentOrNull
import common.core.value
import common.disabledHorizontalPointerInputScroll
import common.mutable
import common.rememberSnackbarState

import core.S
import core.downloadedPaySlips
import core.session.PinCode
import core.wallet.PaySlipId
import core.wallet.WalletMsg

import java.io.File
import java.io.OutputStream

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okio.buffer
import okio.sink
import okio.source

import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

import zoom.at

@Composable
fun PayslipDetailScreen(
    payslipId: PaySlipId,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    pin: PinCode?
) {
    // The payslip is only requested and shown once a pin code has been supplied, and onCancel is
    // called otherwise. A PIN passed in by the caller is used without asking again.
    if (pin != null) PayslipDetailContent(pin, payslipId, onBack) else AuthenticatedContent(onCancel) { pinCode ->
        PayslipDetailContent(pinCode, payslipId, onBack)
    }
}

@Composable
fun PayslipDetailContent(
    pin: PinCode,
    payslipId: PaySlipId,
    onBack: () -> Unit
) {
    // A null value means nothing is stored for this payslip id yet, which is what triggers the
    // request in the when block below.
    val payslipResource = S.downloadedPaySlips.at(payslipId).value()

    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()

    val snackbarState = rememberSnackbarState()

    val title = payslipId.format()
    // Spaces become underscores, so a title of "Pay slip 3" suggests "Pay_slip_3.pdf".
    val suggestedFileName = "${title.replace(' ', '_')}.pdf"

    // The result is used only when the user confirmed a destination and it returned a uri. A
    // cancelled picker, or a result that arrives while the payslip is not loaded as Content, does
    // nothing.
    val selectFileRequest = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = { result ->
            val uri = result.data?.data
            if (result.resultCode == Activity.RESULT_OK && uri != null) {
                // The copy is launched in the composition's coroutine scope, and its outcome is
                // reported through the snackbar rather than returned.
                payslipResource.contentOrNull?.let { payslipFile ->
                    coroutineScope.tryCopy(
                        payslipFile,
                        output = OpenDownloadStream(context, uri),
                        onSuccess = { snackbarState.showDownloadSuccess(context) },
                        onFailure = { snackbarState.showDownloadFailure(context) },
                    )
                }
            }
        }
    )

    Surface(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            // The toolbar actions get the same resource, launcher, scope and snackbar state as the
            // body, and the returned content is invoked with the toolbar's end-content scope as
            // its receiver.
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = title,
                onBack = onBack,
                endContent = { PayslipToolbarActions(payslipResource, coroutineScope, suggestedFileName, snackbarState, context, selectFileRequest)(this) }
            )

            when {
                // No body is drawn in this case, only the toolbar. The message carries both the id
                // and the pin.
                payslipResource == null -> EffectSend(WalletMsg.GetPaySlip(payslipId, pin))

                payslipResource is Failure -> KiaFailure(
                    Modifier.fillMaxWidth().weight(1f),
                    payslipResource.value
                )

                payslipResource is Loading -> KiaLoading(
                    Modifier.fillMaxWidth().weight(1f)
                )

                payslipResource is Content -> {
                    val pagerState = rememberPagerState()

                    val payslipFile = payslipResource.value
                    // Keyed on the file so the PDF is rendered once per file, not on every
                    // recomposition. The rendering runs during composition on the main thread. A file
                    // that cannot be rendered is reported as this payslip's failure.
                    val bitmaps = remember(payslipFile) {
                        renderPdfToBitmaps(payslipFile, PayslipRenderFailure(payslipId, pin, context))
                    }

                    // The snackbar host is placed only in the Content branch, so download messages
                    // appear over the rendered pages.
                    Box(Modifier.fillMaxWidth().weight(1f), Alignment.TopStart) {
                        // While a page is zoomed, horizontal swiping between pages is blocked
                        var isScrollDisabled by mutable(false)
                        // The value is null after a rendering exception. Then no pager is drawn
                        // and only the snackbar host remains.
                        if (bitmaps != null) {
                            HorizontalPager(
                                state = pagerState,
                                count = bitmaps.size,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .disabledHorizontalPointerInputScroll(isScrollDisabled),
                                itemSpacing = 16.dp
                            ) { page ->
                                var scale by remember { mutableStateOf(1f) }
                                Image(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .graphicsLayer(scaleX = scale, scaleY = scale)
                                        .pointerInput(Unit) {
                                            // Each gesture's zoom factor multiplies into the
                                            // page's scale, so two pinches of 1.5 give 2.25. The
                                            // scale is remembered per page item and is not shared
                                            // between pages.
                                            detectTransformGestures { _, _, zoom, _ ->
                                                scale *= zoom
                                                // Any scale other than exactly 1 blocks paging, so a
                                                // page must be zoomed back to 1 before swiping
                                                // resumes.
                                                isScrollDisabled = scale != 1f
                                            }
                                        },
                                    contentDescription = "Page ${page + 1}",
                                    bitmap = bitmaps[page].asImageBitmap(),
                                )
                            }
                        }

                        SnackbarHost(
                            hostState = snackbarState,
                            modifier = Modifier.navigationBarsPadding().align(Alignment.BottomCenter)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Returns one bitmap per page in page order, or null after calling handleUnknownError if opening,
 * parsing or rendering throws.
 */
private fun renderPdfToBitmaps(payslipFile: File, handleUnknownError: () -> Unit): List<Bitmap>? {
    try {
        ParcelFileDescriptor.open(
            payslipFile,
            ParcelFileDescriptor.MODE_READ_ONLY
        ).use { descriptor ->
            val pdfRenderer = PdfRenderer(descriptor)

            try {
                // Pages are opened one at a time, and each is closed before the next is opened,
                // because PdfRenderer allows only one open page.
                return (0 until pdfRenderer.pageCount).map { currentIndex ->
                    val page = pdfRenderer.openPage(currentIndex)
                    try {
                        // The bitmap matches the page's own width and height at 4 bytes per pixel,
                        // so a 595 by 842 page takes about 2 MB.
                        val bitmap = Bitmap.createBitmap(page.width, page.height, Bitmap.Config.ARGB_8888)
                        // With a null clip and a null transform, the whole page is scaled to fill
                        // the bitmap.
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                        bitmap
                    } finally {
                        page.close()
                    }
                }
            } finally {
                // The renderer is closed even when a page fails to render. The descriptor is
                // closed afterwards by use.
                pdfRenderer.close()
            }
        }
    } catch (ex: Exception) {
        // This runs inside the remember block during composition, so the callback is invoked from
        // composition.
        handleUnknownError()
        return null
    }
}

@Preview
@Composable
fun PayslipDetailPreview() {
    // Only the theme is applied, with empty content, so the preview shows no payslip.
    KiaTheme {
    }
}
