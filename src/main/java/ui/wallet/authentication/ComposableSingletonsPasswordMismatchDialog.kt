/*
 * Keeps the password-mismatch dialog's composable pieces as fields of one object, so each piece is
 * a single shared lambda instance rather than one built anew at every use. The pieces are an empty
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
public object ComposableSingletonsPasswordMismatchDialog {
  /**
   * Emits no UI at all.
   */
  internal val `lambda-1`: @Composable () -> Unit = {}

  /**
   * Title and message both come from the passcode-mismatch string pair.
   */
  internal val `lambda-2`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_passcode_mismatch_title), style = MaterialTheme.typography.h6) }

  /**
   * The alpha is set to 0.8 whatever the ambient alpha was, so the message is dimmed relative to
   * the title.
   */
  internal val `lambda-3`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_passcode_mismatch_message), color = LocalContentColor.current.copy(alpha = 0.8f), style = MaterialTheme.typography.body1) }

  /**
   * Renders the dialog with an empty onDismiss, leaving dismissal without effect.
   */
  internal val `lambda-4`: @Composable () -> Unit = { PasswordMismatchDialog(onDismiss = {}) }
}
