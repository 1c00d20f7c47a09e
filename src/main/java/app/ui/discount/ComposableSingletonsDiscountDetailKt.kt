/*
 * Keeps two composable lambdas with fixed arguments as JVM static fields, so callers reuse one
 * instance each.
 */
package app.ui.discount

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.core.discounts.DiscountId

internal object ComposableSingletonsDiscountDetailKt {
  @JvmField
  val lambda1: @Composable (() -> Unit) = @Composable {
    Icon(painterResource(sk.tormefen.emp.app.R.drawable.ic_external_link), "")
  }

  @JvmField
  val lambda2: @Composable (() -> Unit) = @Composable {
    // The empty DiscountId and no-op callbacks make this screen ignore every callback it fires.
    DiscountDetailScreen(
      discountId = DiscountId(""),
      {
      }
    ) {
    }
  }
}
