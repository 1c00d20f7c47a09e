package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import common.T
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Composable content that shows one centred heading in style T.h2, inset 16dp on both sides; it
 * never reads the Composer or the Int.
 */
internal object RzdComponentsLambda2 : Lambda<Unit>(2), Function2<Composer, Int, Unit> {
    override fun invoke(p1: Composer, p2: Int) {
        Text(
            text = "",
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = T.h2
        )
    }

}
