/*
 * Shows a downloaded tax document as swipeable page images once a PIN is available, and lets the
 * user save the PDF to a location they pick. RzdDetailScreen gets the PIN, either passed in or
 * from AuthenticatedContent, and hands it to RzdDetailContent. RzdDetailContent reads the document
 * state for the key from S.downloadedRzd. A null state sends a fetch message, Loading and Failure
 * show placeholders, and Content renders the file's pages into bitmaps. Saving goes from the
 * toolbar content, which is given the activity-result launcher, through the launcher callback to
 * tryCopy, which copies on the IO dispatcher and reports through the snackbar.
 */
package ui.wallet

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import common.EffectSend
import common.copyStream
import common.disabledHorizontalPointerInputScroll
import common.mutable
import common.rememberSnackbarState
import common.core.ApiError
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.contentOrNull
import common.core.value
import core.S
import core.downloadedRzd
import core.session.PinCode
import core.taxes.RzdDocument
import core.taxes.TaxesKey
import core.taxes.TaxesMsg
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okio.buffer
import okio.sink
import okio.source
import sk.tormefen.emp.app.R
import java.io.File
import java.io.OutputStream
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import zoom.at

@Composable
fun RzdDetailScreen(
    key: TaxesKey,
    onBack: () -> Unit,
    onCancel: () -> Unit,
    pin: PinCode?,
) {
    // The detail content is shown only after authentication, which supplies the PIN used to fetch
    // the document. A PIN passed in by the caller is used without asking again.
    if (pin != null) RzdDetailContent(pin, key, onBack) else AuthenticatedContent(onCancel) { pinCode ->
        RzdDetailContent(
            pin = pinCode,
            taxesKey = key,
            onBack = onBack,
        )
    }
}

@Composable
fun RzdDetailContent(
    pin: PinCode,
    taxesKey: TaxesKey,
    onBack: () -> Unit,
) {
    // State for this key; null means no result is stored yet, which triggers the request below.
    val content = S.downloadedRzd.at(taxesKey).value()
    val context = LocalContext.current
    val coroutineScope = rememberCoroutineScope()
    val snackbarState = rememberSnackbarState()
    val pdfTitle = taxesKey.format()

    // Only spaces are replaced, so a title of "Tax report 2021" gives "Tax_report_2021.pdf", the
    // name suggested to the save picker.
    val fileName = "${pdfTitle.replace(' ', '_')}.pdf"

    // Copies the downloaded PDF to the location the user picked
    val result = rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A cancelled picker or a result without a Uri ends the callback without copying.
        if (it.resultCode != Activity.RESULT_OK) return@rememberLauncherForActivityResult
        val uri = it.data?.data ?: return@rememberLauncherForActivityResult
        // The copy runs only when contentOrNull yields a file; otherwise the chosen location is
        // ignored.
        content.contentOrNull?.let { file ->
            coroutineScope.tryCopy(
                payslipFile = file,
                output = OutputStreamOpener(context, uri),
                onSuccess = { showDownloadSuccess(snackbarState, context) },
                onFailure = { showDownloadFailure(snackbarState, context) },
            )
        }
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // endContent calls the composable returned by RzdDetailToolbarContent with this
            // toolbar scope, and passes the launcher so the toolbar can start the save picker.
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = pdfTitle,
                onBack = onBack,
                endContent = { RzdDetailToolbarContent(
                    paySlip = content,
                    scope = coroutineScope,
                    fileName = fileName,
                    snackbarState = snackbarState,
                    context = context,
                    fileAccess = result,
                )(this) },
            )
            when (content) {
                null -> {
                    // Sends the fetch message carrying the PIN, so the document is requested with
                    // the credentials obtained above.
                    EffectSend(
                        msg = TaxesMsg.GetRzdDocument(
                            id = taxesKey,
                            pin = pin,
                        )
                    )
                }
                is Failure -> KiaFailure(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    error = content.value.copy(
                        error = ApiError.Defined(
                            message = pdfTitle + " " + stringResource(R.string.rzd_not_available),
                            code = 415,
                        )
                    ),
                )
                is Loading -> KiaLoading(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                )
                is Content -> {
                    val pagerState = rememberPagerState()
                    // Keyed on the file, so the pages are rendered once per file and not on every
                    // recomposition; the result is null when rendering failed.
                    val bitmaps = remember(content.value) {
                        content.value.renderPdfToBitmaps(
                            // A document that cannot be rendered is reported as this key's failure;
                            // its cached file is deleted so a retry downloads it again.
                            onFailure = ShowRzdFailure(taxesKey, pin, context)
                        )
                    }

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentAlignment = Alignment.TopStart,
                    ) {

                        // Shared with every page; while its value is true, horizontal pointer
                        // scrolling of the pager is disabled.
                        val paginationEnabled = mutable(false)

                        // When rendering failed, no pager is shown and the Box holds only the
                        // snackbar host.
                        if (bitmaps != null) {
                            HorizontalPager(
                                count = bitmaps.size,
                                modifier = Modifier
                                    .fillMaxSize()
                                    .disabledHorizontalPointerInputScroll(
                                        disabled = paginationEnabled.value,
                                    ),
                                state = pagerState,
                                reverseLayout = false,
                                itemSpacing = 16.dp,
                            ) { page ->
                                RzdDetailPage(paginationEnabled, bitmaps)(this, page)
                            }
                        }

                        // Aligned to the bottom above the navigation bar, so save success and
                        // failure messages appear over the pages.
                        SnackbarHost(
                            snackbarState,
                            modifier = Modifier
                                .navigationBarsPadding()
                                .align(alignment = Alignment.BottomCenter)
                        )
                    }
                }
            }
        }
    }
}

/**
 * Builds the title for each document type; for INCOME_CONFIRM and year 2022 the result is the
 * label text followed by " 2022", while the other two pass the year into their string resources as
 * an argument.
 */
@Composable
fun TaxesKey.format() = when (document) {
    RzdDocument.RZD -> stringResource(R.string.rzd__item__rzd, year.toString())
    RzdDocument.INCOME_CONFIRM -> "${stringResource(R.string.rzd__item__salary_confirmation)} ${year}"
    RzdDocument.PERCENTS_FROM_INCOME -> stringResource(R.string.rzd__item__2_percent, year.toString())
}

/**
 * Opens the streams on Dispatchers.IO; output is a factory, so the destination is opened on that
 * thread. Any exception from opening either stream or from copying calls onFailure, and both
 * callbacks run on the IO dispatcher.
 */
internal fun CoroutineScope.tryCopy(
    payslipFile: File,
    output: () -> OutputStream,
    onSuccess: suspend () -> Unit,
    onFailure: suspend () -> Unit,
) {
    launch(Dispatchers.IO) {
        try {
            val from = payslipFile.source().buffer()
            val to = try {
                output().sink().buffer()
            } catch (exception: Exception) {
                // If the destination cannot be opened, the already opened source is closed before
                // the exception is passed on to the outer handler.
                from.close()
                throw exception
            }
            copyStream(
                from = from,
                to = to,
            )
            // onSuccess is inside the try, so an exception it throws also leads to onFailure.
            onSuccess()
        } catch (exception: Exception) {
            onFailure()
        }
    }
}

/**
 * Renders every page of this PDF into its own bitmap, in page order; a file with zero pages gives
 * an empty list. Any exception calls onFailure synchronously, on the calling thread, and returns
 * null.
 */
private fun File.renderPdfToBitmaps(
    onFailure: () -> Unit,
): List<Bitmap>? {
    return try {
        val fileDescriptor = ParcelFileDescriptor.open(this, ParcelFileDescriptor.MODE_READ_ONLY)
        val pdfRenderer = try {
            PdfRenderer(fileDescriptor)
        } catch (e: Exception) {
            // Once the renderer is constructed, it owns the descriptor and closes it itself, so
            // the descriptor is closed by hand only when construction fails.
            fileDescriptor.close()
            throw e
        }

        val bitmaps = try {
            (0 until pdfRenderer.pageCount).map { pageIndex ->
                val pdfPage = pdfRenderer.openPage(pageIndex)
                // The finally closes each page before the next openPage, because PdfRenderer
                // allows only one open page at a time.
                try {
                    // The bitmap takes the page size in points, one pixel per point: an A4 page of
                    // 595 by 842 gives a bitmap of about 2 MB at 4 bytes per pixel.
                    val pageBitmap = Bitmap.createBitmap(pdfPage.width, pdfPage.height, Bitmap.Config.ARGB_8888)
                    // With no clip and no transform, the whole page is scaled into the whole
                    // bitmap.
                    pdfPage.render(pageBitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pageBitmap
                } finally {
                    pdfPage.close()
                }
            }
        } finally {
            // The renderer, and with it the descriptor, is closed even when a page fails, before
            // the exception reaches the outer catch.
            pdfRenderer.close()
        }

        bitmaps
    } catch (e: Exception) {
        onFailure()
        null
    }
}

/**
 * Builds a Storage Access Framework create-document intent for a PDF, suggesting the given file
 * name. The picker returns the new document's Uri in the result data, which the launcher callback
 * reads.
 */
internal fun selectFileLocation(suggestedFileName: String): Intent = Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
    addCategory(Intent.CATEGORY_OPENABLE)
    type = "application/pdf"
    putExtra(Intent.EXTRA_TITLE, suggestedFileName)
    putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.EMPTY)
}
