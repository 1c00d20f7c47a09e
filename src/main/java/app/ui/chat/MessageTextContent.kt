/*
 * Creates composable content that shows the given text using T.body1.
 */
package app.ui.chat

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import common.T

fun messageTextContent(text: String): @Composable () -> Unit = {
    Text(text, style = T.body1)
}
