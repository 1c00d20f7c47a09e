/*
 * Forwards days unchanged to InfoRowEndTextDays in the receiving BoxScope and adds no formatting
 * of its own.
 */
package ui.profile

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import core.session.AvailableDays

@Composable
private fun BoxScope.FreeDaysEndTextFirst(days: AvailableDays): Unit = InfoRowEndTextDays(days)
