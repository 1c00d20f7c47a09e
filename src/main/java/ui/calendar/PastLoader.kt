/*
 * Puts a paging item into a lazy list, pairing the nullable past-load update with the
 * CalendarMsg.LoadMorePast message.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import common.core.ErrorWithMsg
import common.core.Update
import core.calendar.CalendarMsg

class PastLoader(
  private val past: Update<ErrorWithMsg>?,
) {
  @Composable operator fun LazyItemScope.invoke() {
    PagingItem(
      state = past,
      msg = CalendarMsg.LoadMorePast,
    )
  }
}
