/*
 * Passes uid unchanged to InfoRowDefaultEndText inside the caller's BoxScope.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable

@Composable
private fun BoxScope.ContactInfoEndText(uid: String): Unit = InfoRowDefaultEndText(uid)
