package ui.wallet.authentication

import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * The title of the PIN dialogs, in the h6 style their other titles use.
 */
@Composable
fun PinTitle(text: String) = Text(text = text, style = MaterialTheme.typography.h6)
