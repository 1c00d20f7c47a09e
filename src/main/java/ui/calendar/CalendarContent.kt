/*
 * Renders the work calendar screen from a loading state: a null state sends a load message,
 * failure and loading states show full-screen placeholders, and loaded content shows a
 * horizontally paged row of months above one day's details. The month row is bracketed by a past
 * loader before the first loaded month and a future paging item after the last one. The chosen day
 * flows into both the month items and the day details, while changes go back out through
 * setSelectedDate and setMonthOverflow.
 */
package ui.calendar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.navigationBarsPadding

import common.EffectSend
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading

import core.calendar.CalendarDay
import core.calendar.CalendarMsg
import core.calendar.WorkCalendar
import core.calendar.monthKey
import core.news.NewsId

import java.time.LocalDate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import ui.common.KiaFailure
import ui.common.KiaLoading

/**
 * The caller owns the list state, selection, overflow and sheet state; this function reads them
 * and reports changes through callbacks.
 */
@ExperimentalMaterialApi
@Composable
internal fun CalendarContent(
    calendarState: State<GrState<ErrorWithMsg, WorkCalendar>?>,
    selectedDate: LocalDate?,
    listState: LazyListState,
    monthOverflow: MonthOverflow,
    onEvent: (NewsId) -> Unit,
    setSelectedDate: (LocalDate) -> Unit,
    setMonthOverflow: (MonthOverflow) -> Unit,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
) {
    when (val grState = calendarState.value) {
        // Nothing loaded yet: request the calendar
        null -> EffectSend(CalendarMsg.Load)
        is Failure -> KiaFailure(Modifier.fillMaxSize(), grState.value)
        is Loading -> KiaLoading(Modifier.fillMaxSize())
        is Content -> {
            // The loaded calendar splits into the month list and the paging states for the future
            // and past ends.
            val (months, futureUpdate, pastUpdate) = grState.value
            // With no selection yet, today is used for the day lookup.
            val selectedDate1 = selectedDate ?: LocalDate.now()
            // A blank day stands in when neither the selected day nor today is loaded.
            val initialDayDetail =
                months.getDay(selectedDate1) ?: months.getDay(LocalDate.now())
                    ?: CalendarDay(LocalDate.now(), null, null, emptyList(), null)
            // Keyed on Unit, the scroll runs once when the loaded branch first composes and does
            // not repeat when months or the selection change while it stays shown.
            LaunchedEffect(Unit) {
                // The raw, possibly null selectedDate is passed rather than the today fallback;
                // the object is built and then invoked inside the effect's coroutine.
                ScrollToSelectedMonth(
                    listState = listState,
                    months = months,
                    selectedDate = selectedDate,
                    monthOverflow = monthOverflow,
                )()
            }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .navigationBarsPadding()
                    .padding(bottom = 16.dp)
            ) {
                // The row shares listState with the scroll effect above and reads months.first()
                // and months.last(), so at least one loaded month is expected.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(445.dp),
                    state = listState,
                    flingBehavior = rememberGrSnapper(listState),
                ) {
                    // Leading item: the month before the first loaded one, used for paging into the past
                    val firstMonth = months.first().first
                    // Day 1 is valid in every month and never clamped by minusMonths; a first
                    // month of January gives a key for December of the previous year.
                    val firstMonthDate = LocalDate.of(firstMonth.year, firstMonth.month, 1)
                    val prevMonth = firstMonthDate.minusMonths(1)
                    // Keying items by month keeps each item tied to its month when months are
                    // added at either end.
                    item(key = prevMonth.monthKey.lazyListKey) {
                        // The past end uses PastLoader, while the future end below uses PagingItem
                        // with an explicit LoadMoreFuture message.
                        with(PastLoader(past = pastUpdate)) { invoke() }
                    }
                    months.forEach { (monthData, events) ->
                        item(key = monthData.lazyListKey) {
                            // Every month receives the same resolved day, so the highlight and the
                            // details below come from one value.
                            with(MonthItem(
                                month = monthData,
                                grid = events,
                                selectedDayNonNull = initialDayDetail,
                                setSelectedDate = setSelectedDate,
                                setMonthOverflow = setMonthOverflow,
                            )) { invoke() }
                        }
                    }
                    // Trailing item: the month after the last loaded one, used for paging into the future
                    val lastMonth = months.last().first
                    val lastMonthDate = LocalDate.of(lastMonth.year, lastMonth.month, 1)
                    // Likewise, a last month of December yields a trailing key for January of the
                    // next year.
                    val nextMonth = lastMonthDate.plusMonths(1)
                    item(key = nextMonth.monthKey.lazyListKey) {
                        PagingItem(futureUpdate, CalendarMsg.LoadMoreFuture)
                    }
                }
                // sheetState.show() suspends, so the info tap launches it in the caller's scope.
                DayDetail(
                    day = initialDayDetail,
                    onInfo = {
                        scope.launch { sheetState.show() }
                    },
                    onEvent = onEvent
                )
            }
        }
        else -> Unit
    }
}
