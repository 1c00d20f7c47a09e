/*
 * Scrolls the list to the item index the calendar's months give for today; the call suspends until
 * the scroll finishes.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyListState
import core.calendar.WorkCalendar
import java.time.LocalDate

class ScrollToCurrentMonth(
  private val listState: LazyListState,
  private val cal: WorkCalendar,
) {
  suspend operator fun invoke() {
    val currentMonthIndex = cal.months.getMonthIndex(LocalDate.now())
    listState.scrollToItem(currentMonthIndex)
  }
}
