/*
 * Keeps the invalid-credentials dialog's composable pieces as fields of one object, so each piece
 * is a single shared lambda instance rather than one built anew at every use. The pieces are an
 * empty slot, an h6 title, a dimmed body message and a dialog with an inert dismiss.
 */
package ui.wallet.authentication

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

@Suppress("ktlint")
public object ComposableSingletonsInvalidCredentialsDialog {
  /**
   * Emits no UI at all.
   */
  internal val `lambda-1`: @Composable () -> Unit = {}

  /**
   * The title uses the general API error string, not one specific to credentials.
   */
  internal val `lambda-2`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.global_api_error_general), style = MaterialTheme.typography.h6) }

  /**
   * copy replaces the alpha rather than multiplying it: an opaque content color becomes 80%
   * opaque, and one already at 50% also becomes 80%.
   */
  internal val `lambda-3`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.error_invalid_username_or_password), color = LocalContentColor.current.copy(alpha = 0.8f), style = MaterialTheme.typography.body1) }

  /**
   * Passes a no-op onDismiss, so any dismissal the dialog reports is ignored.
   */
  internal val `lambda-4`: @Composable () -> Unit = { InvalidCredentialsDialog(onDismiss = {}) }
}
