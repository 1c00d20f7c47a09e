/*
 * Stores composable lambdas with fixed arguments as JVM static fields, so each one is built once
 * and shared by reference. They cover the loading and error rows of a paged list, three icons with
 * empty content descriptions, and the discount screen and its parts fed with sample values and
 * no-op callbacks.
 */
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
      onDetailClick = {
      }
    ) {
    }
  }

  @JvmField
  val lambda6: @Composable (() -> Unit) = @Composable {
    // Together with lambda7 this covers an empty and a non-empty query, and every edit is dropped.
    Search(searchQuery = "", onSearchQueryChanged = {})
  }

  @JvmField
  val lambda7: @Composable (() -> Unit) = @Composable {
    Search(searchQuery = "Hello World!", onSearchQueryChanged = {})
  }

  @JvmField
  val lambda8: @Composable (() -> Unit) = @Composable {
    DiscountItem(
      discount = Discount(
        id = DiscountId(""),
        name = "Nieco",
        category = "Kategoria",
        imageUrl = null
      )
    ) {
    }
  }

  @JvmField
  val lambda9: @Composable (() -> Unit) = @Composable {
    FilterItem(title = "Vsetky", isSelected = true, isFirst = true, isLast = false) {
    }
  }

  /**
   * Every flag is the opposite of lambda9: unselected, not first and marked last.
   */
  @JvmField
  val lambda10: @Composable (() -> Unit) = @Composable {
    FilterItem(title = "Vsetky", isSelected = false, isFirst = false, isLast = true, onClick = {})
  }

  @JvmField
  val lambda11: @Composable (() -> Unit) = @Composable {
    ActiveFilterChip(text = "Vsetky aktivne kategorie filtra aktualne zvolene z botom sheetu") {
    }
  }
}
