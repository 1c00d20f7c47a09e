/*
 * Show each payslip-download outcome as a snackbar, with its text resolved from a string resource
 * through the given Context; each call suspends while showSnackbar runs.
 */
package ui.wallet

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R.string

internal suspend fun SnackbarHostState.showDownloadSuccess(context: Context) {
    showSnackbar(
        message = context.getString(string.wallet_payslip_detail_download_success),
    )
}

internal suspend fun SnackbarHostState.showDownloadFailure(context: Context) {
    showSnackbar(
        message = context.getString(string.wallet_payslip_detail_download_failure),
    )
}

/**
 * Used when the write permission is refused, not when copying fails.
 */
internal suspend fun SnackbarHostState.showDownloadRationale(context: Context) {
    showSnackbar(
        message = context.getString(string.wallet_payslip_detail_download_rationale),
    )
}
