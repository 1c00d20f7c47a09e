/*
 * Delegates the given AvailableDays as-is to InfoRowEndTextDays, drawing inside the receiver
 * BoxScope.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import core.session.AvailableDays

@Composable
private fun BoxScope.FreeDaysEndTextThird(days: AvailableDays): Unit = InfoRowEndTextDays(days)
