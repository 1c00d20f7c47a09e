/*
 * Scrolls the list to the index the months list gives for the selected date, passing the month
 * overflow along to that lookup.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyListState
import core.calendar.CalendarDay
import core.calendar.MonthKey
import java.time.LocalDate

class ScrollToSelectedMonth(
  private val listState: LazyListState,
  private val months: List<Pair<MonthKey, List<List<CalendarDay>>>>,
  private val selectedDate: LocalDate?,
  private val monthOverflow: MonthOverflow,
) {
  suspend operator fun invoke() {
    // A null selection falls back to today's date, so the list still scrolls to a month.
    val selectedMonthIndex = months.getMonthIndex(selectedDate ?: LocalDate.now(), monthOverflow)
    listState.scrollToItem(selectedMonthIndex)
  }
}
