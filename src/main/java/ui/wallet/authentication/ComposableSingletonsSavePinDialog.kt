/*
 * Keeps the biometry-save dialog's composable pieces as fields of one object, so each piece is a
 * single shared lambda instance. Unlike the other dialogs, it has no empty slot: it holds a title,
 * a dimmed message and a dialog built around a fixed PIN.
 */
package ui.wallet.authentication

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import core.session.PinCode
import sk.tormefen.emp.app.R

@Suppress("ktlint")
public object ComposableSingletonsSavePinDialog {
  /**
   * The title uses the h6 style, matching the other authentication dialogs.
   */
  internal val `lambda-1`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_biometry_save_title), style = MaterialTheme.typography.h6) }

  /**
   * The message is drawn in the current content color at 0.8 alpha.
   */
  internal val `lambda-2`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_biometry_save_message), color = LocalContentColor.current.copy(alpha = 0.8f), style = MaterialTheme.typography.body1) }

  /**
   * Passes a fixed PinCode literal and an empty callback positionally, so their meaning follows
   * the order of SavePinDialog's parameters.
   */
  internal val `lambda-3`: @Composable () -> Unit = { SavePinDialog(PinCode("1234"), {}) }
}
