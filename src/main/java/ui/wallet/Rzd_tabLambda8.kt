/*
 * Renders a fixed preview of RzdTab under a caption, stacked in a Column with top and start
 * alignment. The Taxes record has finished true but confirmed false, the template is empty and
 * every callback is a no-op, so the tab draws its state without reacting to input.
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import common.core.Content

import core.session.PinCode
import core.taxes.Taxes
import core.taxes.TaxesTemplate

import java.util.Date

@Composable
fun rzdTabLambda8() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        Text(
            """
      dnes je ${"2023-01-01"}
      Sme v obdobi po potvrdeni udajov a mozes si stiahnut dokumenty
    """.trimIndent()
        )
        // The date argument equals both the started value and the caption's day string, which
        // places this preview on the first day of the period that Taxes spans.
        RzdTab(
            PinCode("1234"),
            Content(
                Taxes(
                    finished = true,
                    confirmed = false,
                    years = listOf(2020, 2019, 2018),
                    started = Date(toTimeStamp("2023-01-01")),
                    ends = Date(toTimeStamp("2023-02-05")),
                    dataStartConfirmed = Date(toTimeStamp("2023-01-01")),
                    dataEndsConfirmed = Date(toTimeStamp("2023-02-05"))
                )
            ),
            Content(TaxesTemplate("")),
            null,
            scroll = LazyListState(0, 0),
            false,
            goSignDoc = { _, _ -> },
            date = Date(toTimeStamp("2023-01-01")),
            doClose = { },
            { },
            { }
        )
    }
}
