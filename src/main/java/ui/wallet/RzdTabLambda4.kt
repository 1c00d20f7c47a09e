/*
 * Builds the same RzdTab state as rzdTabLambda3, differing only in the caption. It parses the date
 * strings through toTimeStamp and sets a Taxes Content with a null key and no consent. An empty
 * template and a fixed PIN complete the state, and every callback is a no-op. Today, 2022-12-02,
 * is earlier than the key window.
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import common.core.Content

import core.session.PinCode
import core.taxes.Taxes
import core.taxes.TaxesTemplate

import java.util.Date

/**
 * A parameterless composable whose output depends on nothing outside it.
 */
val rzdTabLambda4: @Composable () -> Unit = {

  val currentDate = "2022-12-02"
  val lastKeyDate = "2023-02-05"
  val firstKeyDate = "2023-01-01"

  Column(
    modifier = Modifier,
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The caption gives the date and describes the scenario.
    Text(
      """
      dnes je $currentDate
      Sme v obdobi, ked sa nic menit neda, vidime iba stare data
    """.trimIndent()
    )

    val pinCode = PinCode("1234")
    val today = Date(currentDate.toTimeStamp())
    // Both year windows reuse 2023-01-01 to 2023-02-05, so today lies before each of them.
    val taxesState = Content(
      Taxes(
        taxesKey = null, consentGiven = false, taxesYearPossible = listOf(2020, 2019, 2018),
        this_year_start = Date(firstKeyDate.toTimeStamp()),
        this_year_end = Date(lastKeyDate.toTimeStamp()),
        last_year_start = Date(firstKeyDate.toTimeStamp()),
        last_year_end = Date(lastKeyDate.toTimeStamp())
      )
    )

    // The template string is empty and clipboardEncKey is null, leaving the tab no key text.
    val taxesTemplate = Content(TaxesTemplate(""))
    val scrollState = LazyListState()

    // Loading is off, and createTaxesKey ignores both arguments, so nothing here changes state.
    RzdTab(
      pinCode = pinCode,
      taxesState = taxesState,
      taxesKeyTemplateState = taxesTemplate,
      clipboardEncKey = null,
      listState = scrollState,
      isLoading = false,
      createTaxesKey = { _, _ -> },
      today = today,
      selectChoosePlan = {},
      cancelChange = {},
      wantsToChangeProduct2 = {},
    )
  }
}
