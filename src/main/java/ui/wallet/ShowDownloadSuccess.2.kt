/*
 * Suspends while a snackbar shows the localized download-success text, resuming once the snackbar
 * is dismissed.
 */
package ui.wallet

import android.content.Context

import androidx.compose.material.SnackbarHostState

import sk.tormefen.emp.app.R

internal suspend fun showDownloadSuccess(
    snackbarState: SnackbarHostState,
    context: Context,
) {
    snackbarState.showSnackbar(context.getString(R.string.wallet_rzd_detail_download_success))
}
