/*
 * Renders an RzdTab preview under a caption, with the same arguments as rzdTabNothingChosenPreview
 * except that the first Taxes argument is false rather than null. The preview date 2023-01-04 is
 * given both in the caption and to RzdTab, and it sits inside the 2023-01-01 to 2023-02-05 range
 * that Taxes holds twice.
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

// Tax tab while the change period is open and processing has been declined
internal val rzdTabProcessingDeclinedPreview = @Composable {
  Column(
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    val text = ("""
      dnes je ${"2023-01-04"}
      Sme v obdobi, ked si mozes zmenit data, zatial si vybral ze nechces spracovat udaje
    """).trimIndent()
    Text(text = text)
    // The template content is an empty TaxesTemplate, and the null argument and false flag match
    // the other preview. Every callback ignores its input.
    RzdTab(
        PinCode("1234"),
        Content<Taxes>(
            Taxes(
                false,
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
