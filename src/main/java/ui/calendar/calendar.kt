package ui.calendar

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.send
import common.C
import common.EffectSend
import common.SH
import common.T
import common.daysHeaders
import common.days
import common.months
import common.mutableSaveable
import common.text
import common.value
import common.core.Failure
import common.core.Loading
import common.core.BaseMsg
import common.core.ErrorWithMsg
import common.core.Update
import common.core.asState
import common.core.contentOrNull
import core.S
import core.calendar
import core.calendar.CalendarDay
import core.calendar.CalendarEvent
import core.calendar.MonthKey
import core.calendar.WorkShift
import core.calendar.monthKey
import core.news.NewsId
import core.session.ClearBadgeType
import core.session.SessionMsg
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaFailure
import ui.common.KiaIconButton
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import ui.theme.white
import java.time.LocalDate

/**
 * Looks up the grid of the date's own month. A grid also holds days from the neighbouring months,
 * so the same date can appear under several keys; this picks the one under its own month. Returns
 * null when that month is not in the list or its grid lacks the date.
 */
internal fun List<Pair<MonthKey, List<List<CalendarDay>>>>.getDay(
    date: LocalDate
): CalendarDay? {
    return firstOrNull {
        it.first == date.monthKey
    }?.let {
        it.second.flatten().firstOrNull {
            it.date == date
        }
    }
}

/**
 * The result is the month's index in this list plus one, shifted by monthOverflow.value. When no
 * month matches, indexOfFirst gives -1, so the result reduces to monthOverflow.value.
 */
internal fun List<Pair<MonthKey, List<List<CalendarDay>>>>.getMonthIndex(
    date: LocalDate,
    monthOverflow: MonthOverflow = MonthOverflow.Same
): Int {
    return indexOfFirst {
        it.first == date.monthKey
    } + monthOverflow.value + 1
}

/**
 * month.ordinal is 0..11, so every month gets a distinct key that sorts in calendar order.
 * December gives year * 100 + 11, which is below the next January's (year + 1) * 100 + 0.
 * MonthGrid relies on this ordering to compare months.
 */
internal val MonthKey.lazyListKey: Int
    get() = this.year * 100 + this.month.ordinal

// Skips the first visible item when it is scrolled completely out of view
private val LazyListState.mostVisibleItem: Any?
    get() {
        // Returns the key of the chosen item, or null when nothing is laid out yet.
        val items = this.layoutInfo.visibleItemsInfo

        return if (items.isNotEmpty()) {
            when {
                items[0].offset == -items[0].size -> items[1]
                else -> items[0]
            }.key
        } else {
            null
        }
    }

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Calendar(
    onBack: () -> Unit,
    onEvent: (NewsId) -> Unit
) {
    val calendarStateHolder = S.calendar.asState()
    val calendarState by calendarStateHolder
    val listState = rememberLazyListState()
    val context = LocalContext.current

    // calendarState is read through a State delegate, so this derived value still follows content
    // updates even though remember has no keys. Only Int keys are month keys. Any other key, or a
    // month not found, gives an empty title; otherwise the title is the month name followed by the
    // year.
    val selectedMonth = remember {
        derivedStateOf {
            when (val id = listState.mostVisibleItem) {
                is Int -> calendarState.contentOrNull?.months?.firstOrNull {
                    it.first.lazyListKey == id
                }?.first?.let {
                    "${context.getString(months[it.month.ordinal])} ${it.year}"
                }

                else -> ""
            }.orEmpty()
        }
    }.value

    // Runs once each time the screen enters composition, clearing the calendar badge.
    LaunchedEffect(Unit) {
        send(SessionMsg.ClearBadgeIfExits(ClearBadgeType.CALENDAR))
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        Column {
            val coroutineScope = rememberCoroutineScope()
            val (selected, setSelected) = mutableSaveable<LocalDate?>(null)
            val (overflow, setOverflow) = mutableSaveable(MonthOverflow.Same)

            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = selectedMonth,
                onBack = onBack
            ) {
                with(TodayButton(calendarStateHolder, setSelected, coroutineScope, listState)) { invoke() }
            }

            // Rejecting HalfExpanded limits the sheet to hidden or fully expanded.
            val sheetState = rememberModalBottomSheetState(
                initialValue = ModalBottomSheetValue.Hidden,
                confirmValueChange = { it != ModalBottomSheetValue.HalfExpanded }
            )
            val closeSheet: () -> Job = {
                coroutineScope.launch { sheetState.hide() }
            }

            // Back closes an open sheet first and leaves the screen only when the sheet is hidden.
            BackHandler {
                if (sheetState.isVisible) closeSheet() else onBack()
            }

            Box {
                ModalBottomSheetLayout(
                    sheetContent = {
                        with(SheetContent(closeSheet)) { invoke() }
                    },
                    sheetState = sheetState,
                    sheetShape = RoundedCornerShape(
                        topStart = 16.dp,
                        topEnd = 16.dp,
                        bottomEnd = 0.dp,
                        bottomStart = 0.dp
                    ),
                    scrimColor = C.primary.copy(alpha = 0.25f)
                ) {
                    CalendarContent(calendarStateHolder, selected, listState, overflow, onEvent, setSelected, setOverflow, coroutineScope, sheetState)
                }
            }
        }
    }
}

/**
 * A full-viewport list item for paging. A null state means nothing has been requested yet, so
 * composing the item sends msg. Any other state besides Failure and Loading shows an empty box.
 */
@Composable
internal fun LazyItemScope.PagingItem(
    state: Update<ErrorWithMsg>?,
    msg: BaseMsg
) {
    Box(
        modifier = Modifier
            .fillParentMaxSize()
            .background(C.background),
        contentAlignment = Alignment.Center
    ) {
        when (state) {
            is Failure -> KiaFailure(Modifier.fillMaxSize(), state.value, buttonBackgroundColor = C.background)
            is Loading -> KiaLoading(Modifier.fillMaxSize())
            null -> EffectSend(msg)
            else -> Unit
        }
    }
}

@Composable
internal fun MonthGrid(
    modifier: Modifier = Modifier,
    month: MonthKey,
    grid: List<List<CalendarDay>>,
    selected: CalendarDay?,
    onSelect: (LocalDate, MonthOverflow) -> Unit
) {
    Column(modifier = modifier
        .background(C.background)
        .padding(16.dp)
    ) {
        WeekHeader()
        grid.forEach { week ->
            Row(
                modifier = Modifier.padding(bottom = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // Read during composition, so the highlighted day changes only when this row
                // recomposes.
                val today = LocalDate.now()

                week.forEach {
                    CalendarCell(
                        modifier = Modifier.weight(1f),
                        day = it,
                        isSelected = it == selected,
                        isToday =  it.date == today,
                        isThisMonth = it.date.monthKey == month
                    ) {
                        // Compares the tapped day's month with this grid's month through their
                        // ordered keys. A day before the grid's month gives Upper, and a day after
                        // it gives Lower. For example, tapping a trailing day of the next month in
                        // a grid gives Lower.
                        val keyIndex = month.lazyListKey
                        val dayIndex = it.date.monthKey.lazyListKey

                        val overflow =
                            if (keyIndex > dayIndex) MonthOverflow.Upper
                            else if (keyIndex < dayIndex) MonthOverflow.Lower
                            else MonthOverflow.Same

                        onSelect(it.date, overflow)
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun DayDetail(
    day: CalendarDay,
    onInfo: () -> Unit,
    onEvent: (NewsId) -> Unit
) {
    // Positional destructuring: the order must match CalendarDay's component order (date, time,
    // shift, events).
    val (date, time, shift, events) = day

    Column(
        modifier = Modifier
            .background(C.surface)
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Ordinals index the string lists. dayOfWeek.ordinal is 0 for Monday and month.ordinal
            // is 0 for January, so days and months must start there.
            Text(
                modifier = Modifier.weight(1f),
                style = T.h6,
                text = "${stringResource(days[date.dayOfWeek.ordinal])}, ${date.dayOfMonth}. ${stringResource(months[date.month.ordinal])}"
            )

            KiaIconButton(onClick = onInfo) {
                Icon(
                    painter = painterResource(R.drawable.ic_calendar_info),
                    contentDescription = null
                )
            }
        }

        // The empty-state card shows only when there is neither a shift nor any event.
        if (shift != null || events.isNotEmpty()) {
            if (shift != null) {
                Surface(shape = SH.large, color = C.background) {
                    Column(modifier = Modifier.padding(16.dp)) {
                        Row(verticalAlignment = Alignment.Top) {
                            Text(
                                modifier = Modifier.weight(1f),
                                style = T.body1,
                                text = stringResource(shift.title)
                            )

                            Image(
                                painter = painterResource(shift.icon),
                                contentDescription = null
                            )
                        }

                        // Holiday name, rotation and time are shown only inside the shift card, so
                        // they are hidden whenever shift is null.
                        day.holidayName?.let { name ->
                            Text(
                                style = T.body1,
                                fontWeight = FontWeight.Bold,
                                text = name
                            )
                        }

                        day.rotation?.let { rotation ->
                            Text(style = T.body1, text = rotation)
                        }

                        if (time != null) {
                            Text(
                                style = T.body2,
                                color = C.primary.copy(alpha = 0.6f),
                                text = time.value(LocalContext.current)
                            )
                        }
                    }
                }
            }

            events.forEach { event ->
                val newsId = event.newsId

                // Events without a newsId are rendered but not clickable.
                Surface(
                    onClick = { if (newsId != null) onEvent(newsId) },
                    enabled = newsId != null,
                    shape = SH.large,
                    color = C.background,
                ) {
                    if (event.isHoliday) {
                        HolidayEvent(event)
                    } else {
                        ClassicEvent(event)
                    }
                }
            }
        } else {
            Surface(shape = SH.large, color = C.background) {
                Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    Text(modifier = Modifier.padding(16.dp), style = T.subtitle2, text = stringResource(R.string.no_events))
                }
            }
        }
    }
}

@Composable
private fun HolidayEvent(event: CalendarEvent) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    modifier = Modifier.weight(1f),
                    style = T.body1,
                    text = stringResource(WorkShift.Holiday.title)
                )

                Image(
                    painter = painterResource(WorkShift.Holiday.icon),
                    contentDescription = null
                )
            }

            Text(style = T.body1, fontWeight = FontWeight.Bold, text = event.name)
            Text(
                style = T.body2,
                color = LocalContentColor.current.copy(alpha = 0.6f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                text = event.time.value(LocalContext.current)
            )
        }
    }
}

@Composable
private fun ClassicEvent(event: CalendarEvent) {
    Row(
        modifier = Modifier.padding(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            modifier = Modifier.weight(1f),
        ) {
            Text(style = T.body1, text = event.name)
            Text(
                style = T.body2,
                color = C.primary.copy(alpha = 0.6f),
                text = event.time.value(LocalContext.current)
            )
        }

        // The chevron marks the events that open a news item, matching the enabled state of the
        // surrounding Surface.
        if (event.newsId != null) {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_right),
                contentDescription = null,
                tint = C.primary.copy(alpha = 0.4f)
            )
        }
    }
}

@Composable
private fun WeekHeader() {
    val context = LocalContext.current
    // Strings are resolved once per composition of this header.
    val headers = remember { daysHeaders.map { context.getString(it) } }

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(bottom = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        headers.forEach { dayName ->
            Text(
                modifier = Modifier.weight(1f),
                style = T.caption,
                textAlign = TextAlign.Center,
                color = C.primary.copy(alpha = 0.6f),
                text = dayName
            )
        }
    }
}

/**
 * A single day cell. hasShadow turns the cell into a raised, non-clickable display.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CalendarCell(
    modifier: Modifier,
    day: CalendarDay,
    isSelected: Boolean = false,
    isToday: Boolean = false,
    isThisMonth: Boolean = true,
    hasShadow: Boolean = false,
    onSelect: () -> Unit
) {
    // events holds both holidays and regular events. Holidays change the cell's colour and icon,
    // while only regular events produce dots.
    val (date, _, shift, events) = day
    val hasDayHoliday = events.any { it.isHoliday }

    // The fixed height comes first, so a height set in the caller's modifier is applied after it.
    val cellModifier = Modifier.height(58.dp).then(modifier)
    // A holiday event overrides the shift colour with white, except on SpecialRotation days, which
    // keep their own colour. With no shift the cell is white.
    val background = if (hasDayHoliday && shift != WorkShift.SpecialRotation) white else shift?.background ?: white
    // The border is drawn only when the cell is selected. LightGray is used when there is no shift
    // to supply a colour.
    val stroke = if (isSelected) BorderStroke(2.dp, shift?.stroke ?: Color.LightGray) else null

    Surface(
        enabled = !hasShadow,
        onClick = onSelect,
        modifier = cellModifier,
        shape = RoundedCornerShape(12.dp),
        elevation = if (hasShadow) 1.dp else 0.dp,
        color = background,
        border = stroke
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Uses the same holiday rule as the background, so colour and icon always agree.
            val icon = if (hasDayHoliday && shift != WorkShift.SpecialRotation) WorkShift.Holiday.icon else shift?.icon

            icon?.let {
                Box(modifier = Modifier.size(24.dp)) {
                    Image(
                        painter = painterResource(it),
                        contentDescription = "",
                    )
                }
            }

            Text(
                style = T.body1,
                fontWeight = if (isToday) FontWeight.Bold else FontWeight.Normal,
                text = date.dayOfMonth.toString()
            )

            // The fixed 4.dp row keeps cells the same height whether or not they have dots.
            Row(
                modifier = Modifier.height(4.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp),
                verticalAlignment = Alignment.Top
            ) {
                // At most three dots are drawn. For example, five regular events plus one holiday
                // still show three dots.
                repeat(events.filter { !it.isHoliday }.size.coerceAtMost(3)) {
                    Surface(
                        modifier = Modifier.size(4.dp),
                        shape = RoundedCornerShape(50),
                        color = LocalContentColor.current
                    ) { }
                }
            }
        }

        // Drawn after the Column, so this 70% white layer fades days that belong to a neighbouring
        // month.
        if (!isThisMonth) {
            Box(modifier = Modifier
                .fillMaxSize()
                .background(Color.White.copy(alpha = 0.7f)))
        }
    }
}

@Composable @Preview
fun DayPreview() {
    val event = CalendarEvent(name = "", time = text(""), newsId = null)

    Row(modifier = Modifier.background(Color.White), verticalAlignment = Alignment.Top) {
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, WorkShift.Morning8, listOf(event), null),
            isSelected = false,
            isToday = false,
            isThisMonth = false,
            hasShadow = false
        ) {

        }
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, WorkShift.Morning12, listOf(event, event), null),
            isSelected = false,
            isToday = true,
            isThisMonth = true,
            hasShadow = false
        ) {

        }
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, WorkShift.Night8,  listOf(event, event, event), null),
            isSelected = true,
            isToday = false,
            isThisMonth = false,
            hasShadow = false
        ) {

        }
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, WorkShift.Night12, emptyList(), null),
            isSelected = false,
            isToday = true,
            isThisMonth = true,
            hasShadow = false
        ) {

        }
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, WorkShift.Afternoon8, emptyList(), null),
            isSelected = true,
            isToday = true,
            isThisMonth = false,
            hasShadow = false
        ) {

        }
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, WorkShift.Holiday, emptyList(), null),
            isSelected = true,
            isToday = true,
            isThisMonth = true,
            hasShadow = false
        ) {

        }
        CalendarCell(
            modifier = Modifier.weight(1f),
            day = CalendarDay(LocalDate.now(), null, null, listOf(event, event), null),
            isSelected = true,
            isToday = true,
            isThisMonth = true,
            hasShadow = false
        ) {

        }
    }
}

@Composable @Preview
fun DayDetailPreview() {
    val event = CalendarEvent(name = "Cistenie linky", time = text("12:40 - 15:79"), newsId = null)

    KiaTheme {
        DayDetail(
            CalendarDay(LocalDate.now(), text("12:40 - 15:79"), WorkShift.Morning8, listOf(event), null),
            onInfo = {},
            onEvent = {}
        )
    }
}
