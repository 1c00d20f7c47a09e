/*
 * Renders a preview of RzdTab under a text caption, for a tax state whose first Taxes argument is
 * null. The same date, 2023-01-04, feeds both the caption and the RzdTab date argument, and it
 * falls between the 2023-01-01 and 2023-02-05 dates held in Taxes. Every callback passed in is a
 * no-op, so interaction changes nothing.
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

// Tax tab while the change period is open and nothing has been chosen yet
internal val rzdTabNothingChosenPreview = @Composable {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // trimIndent strips the shared leading indentation, so the caption lines start flush left.
    val text = ("""
      dnes je ${"2023-01-04"}
      Sme v obdobi, ked si mozes zmenit data, zatial si nic nevybral
    """).trimIndent()
    Text(text = text)
    RzdTab(
        PinCode("1234"),
        Content<Taxes>(
            Taxes(
                null,
                true,
                listOf(2020, 2019, 2018),
                Date(toTimeStamp("2023-01-01")),
                Date(toTimeStamp("2023-02-05")),
                Date(toTimeStamp("2023-01-01")),
                Date(toTimeStamp("2023-02-05"))
            )
        ),
        Content<TaxesTemplate>(
            TaxesTemplate("")
        ),
        null,
        LazyListState(),
        false,
        { _, _ -> },
        Date(toTimeStamp("2023-01-04")),
        {  },
        {  },
        {  }
    )
  }
}
