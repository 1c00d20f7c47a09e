/*
 * Keeps a private composable that renders ChangePinCodeScreen with two empty callbacks.
 */
package app.ui.suggestions

import androidx.compose.runtime.Composable

private val Preview: @Composable () -> Unit = { ChangePinCodeScreen({}, {}) }
