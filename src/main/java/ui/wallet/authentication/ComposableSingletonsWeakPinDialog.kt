/*
 * Keeps the weak-PIN dialog's composable pieces as fields of one object, so each piece is a single
 * shared lambda instance. There is no empty slot: it holds a title, a dimmed message and a dialog
 * whose change and dismiss actions are both inert.
 */
package ui.wallet.authentication

import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

@Suppress("ktlint")
public object ComposableSingletonsWeakPinDialog {
  /**
   * The title comes from the easy-passcode string.
   */
  internal val `lambda-1`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_passcode_easy_title), style = MaterialTheme.typography.h6) }

  /**
   * The message keeps the content color but sets its alpha to 0.8.
   */
  internal val `lambda-2`: @Composable () -> Unit = { Text(text = stringResource(id = R.string.auth_passcode_easy_message), color = LocalContentColor.current.copy(alpha = 0.8f), style = MaterialTheme.typography.body1) }

  /**
   * Both onChange and onDismiss are no-ops, so neither choice the dialog offers has any effect.
   */
  internal val `lambda-3`: @Composable () -> Unit = { WeakPinDialog(onChange = {}, onDismiss = {}) }
}
