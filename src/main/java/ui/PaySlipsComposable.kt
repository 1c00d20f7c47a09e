/*
 * Builds the pay slips destination by first calling resetDeeplinkUri, then choosing the starting
 * wallet tab from the entry's arguments. It also prepares a download callback for the empty
 * template PDF and shows PaySlipsTabContent in a SystemBarsColoredScreen without dark icons.
 */
package ui

import android.content.Context

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import core.taxes.EMPTY_TEMPLATE_FILENAME
import core.wallet.downloadByteStream

import sk.tormefen.emp.app.R

import ui.wallet.WalletTab

internal class PaySlipsComposable(
  private val context: Context,
  private val controller: NavHostController,
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
  @Composable
  override fun invoke(scope: AnimatedVisibilityScope, navBackStackEntry: NavBackStackEntry) {
    resetDeeplinkUri(context)
    // A missing tab argument defaults to PaySlips; a name that is not a WalletTab value also
    // falls back to PaySlips.
    val tab = navBackStackEntry.arguments?.getString("tab")
      ?.let { name -> WalletTab.values().firstOrNull { it.name == name } } ?: WalletTab.PaySlips
    // The URL comes from a string resource, and the file is saved as EMPTY_TEMPLATE_FILENAME. The
    // returned callback is passed down to the tab content rather than run here.
    val downloadPdfAction = downloadByteStream(
      url = stringResource(R.string.rzd_download_empty_document_link_pdf),
      fileName = EMPTY_TEMPLATE_FILENAME
    )
    SystemBarsColoredScreen(
      hasDarkIcons = false,
      screen = { PaySlipsTabContent(
        tab = tab,
        downloadPdfAction = downloadPdfAction,
        controller = controller
      )() }
    )
  }
}
