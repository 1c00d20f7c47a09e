package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController

import ui.wallet.PaySlipsScreen
import ui.wallet.WalletTab

internal class PaySlipsTabContent(
  private val tab: WalletTab,
  private val downloadPdfAction: () -> Unit,
  private val controller: NavHostController,
) : @Composable () -> Unit {
  @Composable
  override fun invoke() {
    // onTaxesDetail opens taxes detail. The PDF wrapper is remembered by its callback and rebuilt
    // only when that callback changes; the other handlers are rebuilt on every recomposition.
    PaySlipsScreen(
      onBack = NavigateUpAction2(controller = controller),
      onConsentDialog = OpenConsentDialogAction(controller = controller),
      onPayslipDetail = OpenPaySlipDetailAction(controller = controller),
      onBonusDetail = OpenBonusDetailAction(controller = controller),
      initSelectedTab = tab,
      openHarmonyChat = OpenHarmonyAction(controller = controller),
      onTaxesDetail = OpenTaxesDetailAction(controller = controller),
      downloadPdfDocument = remember(downloadPdfAction) { DownloadPdfAction(downloadPdfAction = downloadPdfAction) }
    )
  }
}
