/*
 * Jumps the calendar to today: once calendar content exists, it selects today's date and then
 * launches a coroutine that scrolls the list to the current month.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.getContentOrNull
import core.calendar.WorkCalendar
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TodayClick(
  private val calendarState: State<GrState<ErrorWithMsg, WorkCalendar>?>,
  private val setSelectedDate: (LocalDate) -> Unit,
  private val scope: CoroutineScope,
  private val listState: LazyListState,
) : () -> Unit {
  override fun invoke() {
    // When getContentOrNull yields null, the click does nothing.
    calendarState.value.getContentOrNull()?.let { calendar ->
      setSelectedDate(LocalDate.now())
      // The scroll suspends, so it runs in a coroutine on the given scope rather than inside this
      // non-suspending invoke.
      scope.launch {
        ScrollToCurrentMonth(listState, calendar)()
      }
    }
  }
}
