package app.ui.discount

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import app.core.discounts.Discount
import app.core.discounts.DiscountId
import common.core.ErrorWithMsg
import ui.common.PagingError
import ui.common.PagingLoading

internal object ComposableSingletonsDiscountsKt {
  @JvmField
  val lambda1: @Composable LazyItemScope.() -> Unit = @Composable {
    PagingLoading()
  }

  @JvmField
  val lambda2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = { it: ErrorWithMsg ->
    PagingError(error = it)
  }

  @JvmField
  val lambda3: @Composable (() -> Unit) = @Composable {
    Icon(painterResource(sk.tormefen.emp.app.R.drawable.ic_close), "")
  }

  @JvmField
  val lambda4: @Composable AnimatedVisibilityScope.() -> Unit = @Composable {
    Icon(painterResource(sk.tormefen.emp.app.R.drawable.ic_checkmark), "")
  }

  @JvmField
  val lambda5: @Composable (() -> Unit) = @Composable {
    DiscountScreen(
      onItemClick = {
      }
    ) {
    }
  }

  @JvmField
  val lambda6: @Composable (() -> Unit) = @Composable {
    Search( text = "", onTextChange = {})
  }

  /**
   * Together with lambda6, this covers both empty and non-empty search text.
   */
  @JvmField
  val lambda7: @Composable (() -> Unit) = @Composable {
    Search( text = "Hello World!", onTextChange = {})
  }

  @JvmField
  val lambda8: @Composable (() -> Unit) = @Composable {
    DiscountItem(
      discount = Discount(
        id = DiscountId(""),
        name = "Nieco",
        category = "Kategoria",
        supplier = ""
      )
    ) {
    }
  }

  @JvmField
  val lambda9: @Composable (() -> Unit) = @Composable {
    FilterItem( text = "Vsetky", isSelected = true, isEnabled = true, isLast = false) {
    }
  }

  /**
   * Every flag is the opposite of lambda9: unselected, disabled and marked last.
   */
  @JvmField
  val lambda10: @Composable (() -> Unit) = @Composable {
    FilterItem( text = "Vsetky", isSelected = false, isEnabled = false, isLast = true, onClick = {})
  }

  @JvmField
  val lambda11: @Composable (() -> Unit) = @Composable {
    ActiveFilterChip( name = "Vsetky aktivne kategorie filtra aktualne zvolene z botom sheetu") {
    }
  }
}
