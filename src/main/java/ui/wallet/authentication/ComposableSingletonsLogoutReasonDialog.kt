/*
 * Keeps the logout-reason dialog's composable pieces as fields of one object, so each piece is a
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
public object ComposableSingletonsLogoutReasonDialog {
  /**
   * Emits no UI at all.
   */
  internal val `lambda-1`: @Composable () -> Unit = {}

  /**
   * The title comes from the forbidden-error string, while the body explains a PIN limit.
   */
  internal val `lambda-2`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.global_api_error_forbidden_title), style = MaterialTheme.typography.h6) }

  /**
   * The body text keeps the ambient content color's RGB but forces its alpha to 0.8, so it reads
   * lighter than the title.
   */
  internal val `lambda-3`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_pin_limit_exceeded_message), color = LocalContentColor.current.copy(alpha = 0.8f), style = MaterialTheme.typography.body1) }

  /**
   * The dismiss callback does nothing, so closing requests go unhandled here.
   */
  internal val `lambda-4`: @Composable () -> Unit = { LogOutReasonDialog(onDismiss = {}) }
}
