/*
 * Builds the calendar's legend sheet: a scrollable column with a header row (title and close
 * button), a divider, and a fixed list of entries, each pairing a sample calendar cell with a
 * label. CalendarInfo calls InfoItem once per entry. InfoItem builds a CalendarDay from its
 * arguments and hands it to CalendarCell, so each sample is drawn with the same cell the calendar
 * uses. The only state held here is the scroll position. Dismissal is left to the caller through
 * onClose, which the close button invokes.
 */
package ui.calendar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsPadding
import common.c
import common.sh
import common.t
import common.text
import core.calendar.CalendarDay
import core.calendar.CalendarEvent
import core.calendar.WorkShift
import java.time.LocalDate
import sk.tormefen.emp.app.R

/**
 * The opt-in is needed because the Material Surface overload that takes onClick, used for the
 * close button, is marked experimental.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CalendarInfo(
    onClose: () -> Unit,
) {
    Surface(
        color = c.background,
    ) {
        // verticalScroll lets the entry list overflow on short screens. navigationBarsPadding
        // keeps the last entries from sitting under the system navigation bar.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .navigationBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 20.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1F) gives the title all width left over after the 32dp close button, so
                // the button is pushed to the row's end.
                Text(
                    modifier = Modifier
                        .weight(1F),
                    text = stringResource(R.string.calendar_info_title),
                    style = t.subtitle1,
                )
                // The 32dp square with 8dp icon padding leaves a 16dp glyph. Its background is the
                // current content color at 5% alpha, so the tint follows whatever color surrounds
                // it.
                Surface(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .size(32.dp),
                    onClick = onClose,
                    shape = sh.small,
                    color = LocalContentColor.current.copy(alpha = 0.05F)
                ) {
                    Icon(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(8.dp),
                        painter = painterResource(R.drawable.close),
                        contentDescription = null,
                    )
                }
            }
            Divider()
            // spacedBy(16.dp) puts the gaps between entries only, not before the first or after
            // the last.
            Column(
                modifier = Modifier
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The first two entries pass a null shift and a null hours value, so each shows a
                // single line of text. They are also the only entries with hasShadow set.
                InfoItem(
                    shift = null,
                    title = stringResource(R.string.calendar_free_day),
                    hours = null,
                    hasShadow = true,
                )
                // event = true is the only difference from the entry above; it makes InfoItem give
                // the sample day a non-empty event list.
                InfoItem(
                    shift = null,
                    title = stringResource(R.string.calendar_event),
                    hours = null,
                    event = true,
                    hasShadow = true,
                )
                // From here on, each entry passes a WorkShift and an hours caption.
                // Morning8/Morning12 and Night8/Night12 share a title and differ only in the shift
                // and the 8h or 12h caption.
                InfoItem(
                    shift = WorkShift.Holiday,
                    title = stringResource(R.string.calendar_holiday),
                    hours = stringResource(R.string.calendar_info_shift_8h),
                )
                InfoItem(
                    shift = WorkShift.General,
                    title = stringResource(R.string.calendar_info_work_day),
                    hours = stringResource(R.string.calendar_info_shift_8h),
                )
                InfoItem(
                    shift = WorkShift.Morning8,
                    title = stringResource(R.string.calendar_info_morning_shift),
                    hours = stringResource(R.string.calendar_info_shift_8h),
                )
                InfoItem(
                    shift = WorkShift.Morning12,
                    title = stringResource(R.string.calendar_info_morning_shift),
                    hours = stringResource(R.string.calendar_info_shift_12h),
                )
                InfoItem(
                    shift = WorkShift.Afternoon8,
                    title = stringResource(R.string.calendar_info_afternoon_shift),
                    hours = stringResource(R.string.calendar_info_shift_8h),
                )
                InfoItem(
                    shift = WorkShift.Night8,
                    title = stringResource(R.string.calendar_info_night_shift),
                    hours = stringResource(R.string.calendar_info_shift_8h),
                )
                InfoItem(
                    shift = WorkShift.Night12,
                    title = stringResource(R.string.calendar_info_night_shift),
                    hours = stringResource(R.string.calendar_info_shift_12h),
                )
                // A literal "-" rather than null keeps a caption line under this entry, so it
                // lines up with the shift entries above.
                InfoItem(
                    shift = WorkShift.SpecialRotation,
                    title = stringResource(R.string.calendar_rotation_extra),
                    hours = "-",
                )

            }
        }
    }
}

/**
 * Draws one legend row: a 42dp-wide CalendarCell built from a fixed sample date, the given shift,
 * and an event list that has one entry only when event is true, followed by a title and an
 * optional hours caption. Its onSelect does nothing, so tapping the sample has no effect.
 * hasShadow is passed straight through to CalendarCell.
 */
@Composable
fun InfoItem(
    shift: WorkShift?,
    title: String,
    hours: String?,
    event: Boolean = false,
    hasShadow: Boolean = false,
) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Sample day rendered only as a legend cell
        CalendarCell(
            modifier = Modifier
                .width(42.dp),
            day = CalendarDay(
                LocalDate.of(2020, 1, 2),
                null,
                shift,
                if (event) listOf(CalendarEvent("", text(""), null)) else emptyList(),
                null,
            ),
            hasShadow = hasShadow,
            onSelect = {}
        )

        // The 8dp start padding separates the text from the fixed-width cell, so titles in every
        // row start at the same x position.
        Column(
            modifier = Modifier
                .padding(start = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = title,
                style = t.body1,
            )
            // A null hours value drops the caption row entirely. An empty string would still add a
            // caption Text and its height.
            if (hours != null) {
                Text(
                    text = hours,
                    color = c.primary.copy(alpha = 0.6F),
                    style = t.caption,
                )
            }
        }
    }
}
