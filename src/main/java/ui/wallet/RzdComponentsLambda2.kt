package ui.wallet

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import common.T
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Composable content that shows one centred heading in style T.h2, inset 16dp on both sides. The
 * tax tab shows it when the user has no tax procedure; its text is empty in the first commit.
 */
internal object RzdComponentsLambda2 : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(
            text = "",
            modifier = Modifier.padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = T.h2
        )
    }

}
