/*
 * Keeps the wrong-PIN dialog's composable pieces as fields of one object, so each piece is a
 * single shared lambda instance rather than one built anew at every use. The pieces are an empty
 * slot, an h6 title, a dimmed body message and a dialog with an inert dismiss.
 */
package ui.wallet.authentication

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

@Suppress("ktlint")
public object ComposableSingletonsWrongPinDialog {
  /**
   * Emits no UI at all.
   */
  internal val `lambda-1`: @Composable () -> Unit = {}

  /**
   * The title reuses the general API error string, as the invalid-credentials dialog does.
   */
  internal val `lambda-2`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.global_api_error_general), style = MaterialTheme.typography.h6) }

  /**
   * The wrong-PIN message is shown at 0.8 alpha of the ambient content color.
   */
  internal val `lambda-3`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_wrong_pin), color = LocalContentColor.current.copy(alpha = 0.8f), style = MaterialTheme.typography.body1) }

  /**
   * An empty onDismiss means the dialog's dismissal triggers nothing.
   */
  internal val `lambda-4`: @Composable () -> Unit = { WrongPinDialog(onDismiss = {}) }
}
