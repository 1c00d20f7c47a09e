/*
 * Renders one calendar month as a lazy list item: a MonthGrid stretched to the parent's full width
 * that gets the month key, its day grid, the selected day, and a selection handler built from the
 * two setters.
 */
package ui.calendar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import core.calendar.CalendarDay
import core.calendar.MonthKey
import java.time.LocalDate

class MonthItem(
  private val month: MonthKey,
  private val grid: List<List<CalendarDay>>,
  private val selectedDayNonNull: CalendarDay,
  private val setSelectedDate: (LocalDate) -> Unit,
  private val setMonthOverflow: (MonthOverflow) -> Unit,
)  {
  @Composable operator fun LazyItemScope.invoke() {
    MonthGrid(
      modifier = Modifier.fillParentMaxWidth(),
      month = month,
      grid = grid,
      selected = selectedDayNonNull,
      onSelect = remember(setSelectedDate, setMonthOverflow) { SelectDate(setSelectedDate, setMonthOverflow) },
    )
  }
}
