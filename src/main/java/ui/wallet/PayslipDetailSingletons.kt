package ui.wallet

import androidx.compose.runtime.Composable

// Shared composable lambdas of the payslip detail screen.
internal object PayslipDetailSingletons {
  /**
   * Held once as object properties, so every use shares the same lambda instances.
   */
  val lambda1: @Composable () -> Unit = PayslipDetailLambda1
  val lambda2: @Composable () -> Unit = PayslipDetailLambda2
}
