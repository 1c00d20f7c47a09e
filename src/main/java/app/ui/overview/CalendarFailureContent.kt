/*
 * Shows the overview calendar section after a failed load: the today headline and date, a divider,
 * then the error text with a retry that calls refreshOverview.
 */
package app.ui.overview

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import core.calendar.CalendarDay
import java.time.LocalDate
import kotlin.Pair
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.message
import ui.overview.refreshOverview

@Composable
internal fun ColumnScope.CalendarFailureContent(
    todayDate: LocalDate,
    state: GrState<ErrorWithMsg, Pair<CalendarDay, CalendarDay>>,
) {
    CalendarDayHeadline(
        dayText = stringResource(id = R.string.overview_calendar_today),
        date = todayDate,
    )
    KiaDivider()
    val context = LocalContext.current
    // The state must be a Failure holding an ErrorWithMsg, since any other state makes these casts
    // throw; its message is resolved with the Context read from the composition just above.
    CalendarDayFailure(
        text = ((state as Failure<*>).value as ErrorWithMsg).message(context),
        onRetry = { refreshOverview() },
    )
}
