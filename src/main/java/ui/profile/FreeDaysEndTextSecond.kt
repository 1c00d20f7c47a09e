/*
 * Hands days straight to InfoRowEndTextDays within the caller's BoxScope and applies no
 * transformation here.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import core.session.AvailableDays

@Composable
private fun BoxScope.FreeDaysEndTextSecond(days: AvailableDays): Unit = InfoRowEndTextDays(days)
