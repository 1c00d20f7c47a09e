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
    // onMoveLeft opens taxes detail. The PDF wrapper is remembered by its callback and rebuilt
    // only when that callback changes; the other handlers are rebuilt on every recomposition.
    PaySlipsScreen(
      onBackClick = NavigateUpAction2(controller = controller),
      onConsentDialogClick = OpenConsentDialogAction(controller = controller),
      onPaySlipClick = OpenPaySlipDetailAction(controller = controller),
      onBonusClick = OpenBonusDetailAction(controller = controller),
      tab = tab,
      onHarmonyClick = OpenHarmonyAction(controller = controller),
      onMoveLeft = OpenTaxesDetailAction(controller = controller),
      downloadPDFQuestionnaire = remember(downloadPdfAction) { DownloadPdfAction(downloadPdfAction = downloadPdfAction) }
    )
  }
}
