/*
 * Renders a fixed preview in which a caption sits above RzdTab, both stacked in one Column with
 * top and start alignment. RzdTab gets a hard-coded PinCode, a Taxes record with finished and
 * confirmed both true, an empty TaxesTemplate and no-op callbacks, so tapping its actions changes
 * nothing.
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
fun rzdTabLambda7() {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // trimIndent strips the shared leading spaces, and the inlined day string is kept equal to
        // the date passed to RzdTab below so that the caption describes the state the tab shows.
        Text(
            """
      dnes je ${"2023-01-04"}
      Sme v obdobi, ked si mozes zmenit data, potvrdil si consent
    """.trimIndent()
        )
        RzdTab(
            PinCode("1234"),
            Content(
                Taxes(
                    finished = true,
                    confirmed = true,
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
            date = Date(toTimeStamp("2023-01-04")),
            doClose = { },
            { },
            { }
        )
    }
}
