/*
 * Shows a snackbar with the localized download failure text and suspends until it is dismissed or
 * its action is taken.
 */
package ui.wallet

import android.content.Context
import androidx.compose.material.SnackbarHostState
import sk.tormefen.emp.app.R

private suspend fun showDownloadFailure(snackbarState: SnackbarHostState, context: Context) {
    snackbarState.showSnackbar(context.getString(R.string.wallet_payslip_detail_download_failure))
}
