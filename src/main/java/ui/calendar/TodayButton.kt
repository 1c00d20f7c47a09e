/*
 * Draws a text button in a row, labelled with the calendar_today string in body1 style and
 * onPrimary content color; a tap passes all four constructor values to TodayClick.
 */
package ui.calendar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import common.C
import common.T
import common.core.ErrorWithMsg
import common.core.GrState
import core.calendar.WorkCalendar
import java.time.LocalDate
import kotlinx.coroutines.CoroutineScope
import sk.tormefen.emp.app.R
import ui.common.KiaTextButton

class TodayButton(
  private val calendarState: State<GrState<ErrorWithMsg, WorkCalendar>?>,
  private val setSelectedDate: (LocalDate) -> Unit,
  private val scope: CoroutineScope,
  private val listState: LazyListState,
) {
  @Composable operator fun RowScope.invoke() {
    KiaTextButton(
      text = stringResource(R.string.calendar_today),
      style = T.body1,
      colors = ButtonDefaults.textButtonColors(contentColor = C.onPrimary),
      onClick = TodayClick(calendarState, setSelectedDate, scope, listState),
    )
  }
}
