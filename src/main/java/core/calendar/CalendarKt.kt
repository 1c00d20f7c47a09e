/*
 * Loads the work calendar from the server and keeps it in the app state as month grids of six
 * Monday-first weeks. updateCalendar handles each CalendarMsg: the first load fetches thirteen
 * months around today, the load-more messages add six months at either end, and the overview
 * message picks out two single days. Each path first asks getRotations for rotation entries,
 * treating a failed request as no rotations, then calls getCalendar, which merges calendar days,
 * holidays and rotations into one map keyed by date. monthGrid then cuts that map into per-month
 * grids, filling dates the server did not return with empty days.
 */
package core.calendar

import common.core.ApiError
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.MutableAtom
import common.core.Result
import common.core.Success
import common.core.Worker
import common.core.content
import common.core.get
import common.core.ifExists
import common.core.isNotRunning
import common.core.list
import common.core.load
import common.core.loadOrUpdate
import common.core.long
import common.core.nullList
import common.core.nullString
import common.core.resultWorker
import common.core.string
import common.core.toUpdate
import common.core.update
import common.format
import common.text
import common.toFormattedDateTime
import common.toLocalDate
import common.toLocalDateTime
import core.AppState
import core.S
import core.authorizedHeaders
import core.calendar
import core.calendarOverview
import core.get
import core.ifSession
import core.kiaUrl
import core.news.NewsId
import core.session.Token
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import okhttp3.OkHttpClient
import sk.tormefen.emp.app.R
import zoom.at
import zoom.modify

/**
 * Number of months fetched on each side of the current month at first load, and the number added
 * by each load-more request.
 */
private const val range = 6

@Suppress("ImplicitSuspendLambda")
suspend fun MutableAtom<AppState>.updateCalendar(client: OkHttpClient, msg: CalendarMsg) = when (msg) {
  is CalendarMsg.Load -> ifSession { token ->
    val today = LocalDate.now()
    val initialMonth = today.monthKey
    // Months run oldest first: six before the current month, the current month, then six after it,
    // thirteen in all.
    val months = previousMonths(initialMonth) + initialMonth + nextMonths(initialMonth)
    // since and until cover the full six-week grids of the first and last month, not just their
    // calendar days.
    val (since, until) = dateRange(months)
    load(S.calendar) {
      // A failed rotation request does not stop the load; the calendar is built without rotation
      // data.
      val rotations: List<Rotation>? = (getRotations(client, token) as? Success)?.value
      when (val calendarResult = getCalendar(client, token, since, until, rotations)) {
        is Failure -> calendarResult
        is Success -> WorkCalendar(months.map { month ->
          month to calendarResult.value.monthGrid(month)
        }, loadingFuture = null, loadingPast = null)
          .let { Success(it) }
      }
    }
  }
  is CalendarMsg.LoadMoreFuture -> ifSession { token ->
    val st = value().calendar
    if (st is Content) {
      // The guard keeps a second request from starting while one runs, and last() below needs at
      // least one month.
      if (st.value.loadingFuture.isNotRunning && st.value.months.isNotEmpty()) {
        // Marking Loading before the request means a later LoadMoreFuture sees the flag and does
        // nothing until this one finishes.
        update { S.calendar.content.modify(this) { copy(loadingFuture = Loading) } }

        // Counts on from the newest month shown, so the six new months follow it with no gap or
        // overlap.
        val months = nextMonths(st.value.months.last().first)
        val (since, until) = dateRange(months)
        val result = resultWorker {
          val rotations: List<Rotation>? = (getRotations(client, token) as? Success)?.value
          getCalendar(client, token, since, until, rotations)
        }

        update {
          // The update works on the current months, not the st snapshot, so changes made since the
          // check are kept.
          S.calendar.content.modify(this) {
            val loadingUpdate = result.toUpdate()
            // On failure nothing is appended and only the loading state records the outcome
            // through toUpdate.
            val loaded = when (result) {
              is Failure -> emptyList()
              is Success -> months.map { month -> month to result.value.monthGrid(month) }
            }
            copy(
              months = this.months + loaded,
              loadingFuture = loadingUpdate
            )
          }
        }
      }
    }
  }
  is CalendarMsg.LoadMorePast -> ifSession { token ->
    val st = value().calendar
    if (st is Content) {
      if (st.value.loadingPast.isNotRunning && st.value.months.isNotEmpty()) {
        update { S.calendar.content.modify(this) { copy(loadingPast = Loading) } }

        // Counts back from the oldest month shown; previousMonths returns them oldest first, so
        // prepending keeps the list in order.
        val months = previousMonths(st.value.months.first().first)
        val (since, until) = dateRange(months)
        val result = resultWorker {
          val rotations: List<Rotation>? = (getRotations(client, token) as? Success)?.value
          getCalendar(client, token, since, until, rotations)
        }

        update {
          S.calendar.content.modify(this) {
            val loadingUpdate = result.toUpdate()
            val loaded = when (result) {
              is Failure -> emptyList()
              is Success -> months.map { month -> month to result.value.monthGrid(month) }
            }
            copy(
              months = loaded + this.months,
              loadingPast = loadingUpdate
            )
          }
        }
      }
    }
  }
  is CalendarMsg.LoadOverview -> ifSession { token ->
    loadOrUpdate(S.calendarOverview.at(DayRange(msg.today, msg.tomorrow))) {
      val rotations: List<Rotation>? = (getRotations(client, token) as? Success)?.value
      // The request ends one day after tomorrow because getCalendar treats until as exclusive.
      // first cannot miss, since monthGrid fills every cell and a date always lies in its own
      // month's 42-day grid.
      when (val calendarResult = getCalendar(
        client,
        token,
        msg.today,
        msg.tomorrow.plusDays(1),
        rotations
      )) {
        is Failure -> calendarResult
        is Success -> (calendarResult.value.monthGrid(msg.today.monthKey).flatten().first { it.date == msg.today } to
          calendarResult.value.monthGrid(msg.tomorrow.monthKey).flatten().first { it.date == msg.tomorrow })
          .let { Success(it) }
      }
    }
  }
}

/**
 * Returns one CalendarDay per date from since up to but not including until, built from the
 * calendar list, then holidays, then rotations, each step extending or replacing earlier entries.
 */
internal fun Worker.getCalendar(
  client: OkHttpClient,
  token: Token,
  since: LocalDate,
  until: LocalDate,
  rotations: List<Rotation>?,
): Result<ApiError, Map<LocalDate, CalendarDay>> {
  // until's timestamp minus one millisecond is the last instant of the previous day, so until
  // itself is excluded.
  return get(
    client,
    path = kiaUrl("calendar?since=${since.timestamp()}&until=${until.timestamp() - 1}"),
    headers = authorizedHeaders(token),
  ) { json ->
    val holidays = json.get("data").get("holidays")
      .nullList
      ?.associate { holiday ->
        holiday.get("date").long.toLocalDate().let { date ->
          date to CalendarDay(
            date = date,
            time = text(R.string.calendar_event_all_day),
            shift = WorkShift.Holiday,
            events = emptyList(),
            rotation = null,
            holidayName = holiday.get("name").string,
          )
        }
      }
      .orEmpty()
    // If a date is listed twice, the last entry wins, because associate overwrites earlier pairs.
    json.get("data").get("calendar")
      .list
      .associate { day ->
        val shiftTypeCode: String? = day.get("shift").get("type").nullString
        val shiftDayTypeCode: String? = day.get("shift").get("dayType").nullString
        val date = day.get("date").long.toLocalDate()
        date to CalendarDay(
          date = date,
          shift = when {
            // Double and triple shifts both map to eight-hour shifts; a missing or unmatched code
            // gives a null shift.
            shiftTypeCode == "DOUBLE_SHIFT" && shiftDayTypeCode == "M" -> WorkShift.Morning8
            shiftTypeCode == "DOUBLE_SHIFT" && shiftDayTypeCode == "A" -> WorkShift.Afternoon8
            shiftTypeCode == "DOUBLE_SHIFT" && shiftDayTypeCode == "N" -> WorkShift.Night8

            shiftTypeCode == "TRIPLE_SHIFT" && shiftDayTypeCode == "M" -> WorkShift.Morning8
            shiftTypeCode == "TRIPLE_SHIFT" && shiftDayTypeCode == "A" -> WorkShift.Afternoon8
            shiftTypeCode == "TRIPLE_SHIFT" && shiftDayTypeCode == "N" -> WorkShift.Night8

            shiftTypeCode == "HALF_DAY_SHIFT" && shiftDayTypeCode == "M" -> WorkShift.Morning12
            shiftTypeCode == "HALF_DAY_SHIFT" && shiftDayTypeCode == "A" -> WorkShift.Morning12
            shiftTypeCode == "HALF_DAY_SHIFT" && shiftDayTypeCode == "N" -> WorkShift.Night12

            // UNKNOWN is treated like a single shift and shows as General, whatever the day type.
            shiftTypeCode == "SINGLE_SHIFT" || shiftTypeCode == "UNKNOWN" -> WorkShift.General
            else -> null
          },
          events = day.get("events")
            .list
            .mapNotNull { event ->
              val start = event.get("start").long.toLocalDateTime()
              val end = event.get("end").long.toLocalDateTime()
              // startDate and endDate bound the day being built, from midnight to the last
              // nanosecond, so each event is judged against this day only.
              val startDate = date.atStartOfDay()
              val endDate = date.atTime(LocalTime.MAX)
              when {
                // Events that end before this day starts or begin after it ends are dropped;
                // anything touching the day stays.
                start > endDate || end < startDate -> null
                else -> CalendarEvent(
                  name = event.get("name").string,
                  time = when {
                    // An event covering the whole day is all-day; one running past midnight shows
                    // its start to 23:59, one begun earlier shows 0:00 to its end, and one inside
                    // the day shows both times. setOf drops equal values, so equal start and end
                    // show one time.
                    start <= startDate && end >= endDate -> text(R.string.calendar_event_all_day)
                    start > startDate && end >= endDate -> text(setOf(start.format(), "23:59")
                      .joinToString(" - "))
                    start <= startDate && end < endDate -> text(setOf("0:00", end.format())
                      .joinToString(" - "))
                    else -> text(setOf(start, end)
                      .joinToString(" - ") { it.format() })
                  },
                  newsId = event.get("newsID").nullString?.let(::NewsId)
                )
              }
            },
          time = day.get("shift").ifExists {
            // The time exists only when the day has a shift, built from the shift's start and end
            // times.
            setOf(
              it.get("start").long,
              it.get("end").long
            ).joinToString(" - ", transform = Long::toFormattedDateTime)
              .let { text(it) }
          },
          rotation = rotations?.find { it.date == date }?.rotation,
        )
      }.toMutableMap().apply {
        // Merge days with holidays if there
        holidays.forEach { (date, holiday) ->
          val day = this[date]
          // The rotation found here is only used when the calendar had no entry for this date.
          val rotation = rotations?.find { it.date == date }
          val holidayName = holiday.holidayName.orEmpty()

          when {
            // An existing day keeps its shift and time; the holiday goes in front of its events as
            // an all-day event.
            day != null -> this[date] = day.copy(
              events = listOf(
                CalendarEvent(
                  name = holidayName,
                  time = text(R.string.calendar_event_all_day),
                  newsId = null,
                  isHoliday = true,
                )
              ) + day.events
            )
            // With no calendar day but a rotation, the date becomes a SpecialRotation day that
            // carries the holiday as an event.
            rotation != null -> this[date] = CalendarDay(
              date = date,
              time = null,
              shift = WorkShift.SpecialRotation,
              events = listOf(
                CalendarEvent(
                  name = holidayName,
                  time = text(R.string.calendar_event_all_day),
                  newsId = null,
                  isHoliday = true,
                )
              ) + holiday.events,
              rotation = rotation.rotation,
            )
            else -> this[date] = holiday
          }
        }

        // Add days for special rotations that have no day yet
        rotations?.filter { it.date !in this.keys }?.forEach { rotation ->
          this[rotation.date] = CalendarDay(
            date = rotation.date,
            time = null,
            shift = WorkShift.SpecialRotation,
            events = emptyList(),
            rotation = rotation.rotation,
          )
        }
      }.toMap()
  }
}

/**
 * Fetches the whole rotation list, whatever range the calendar asks for; each entry's rotation
 * names are joined with " - ", or left null when the entry has none.
 */
internal fun Worker.getRotations(
  client: OkHttpClient,
  token: Token
): Result<ApiError, List<Rotation>> {
  return get(
    client,
    path = kiaUrl("rotation"),
    headers = authorizedHeaders(token),
  ) { json ->
    json.get("data").get("hqs")
      .list
      .map { item ->
        Rotation(
          date = item.get("date").long.toLocalDate(),
          rotation = item.get("rotations")
            .nullList
            ?.joinToString(" - ") { it.string }
        )
      }
  }
}

/**
 * Milliseconds since the epoch at midnight UTC of this date, used for the since and until query
 * values.
 */
private fun LocalDate.timestamp() = atStartOfDay()
  .toInstant(ZoneOffset.UTC)
  .toEpochMilli()

/**
 * First day of the month the key names.
 */
private val MonthKey.localDate: LocalDate
  get() = LocalDate.of(year, month, 1)

val LocalDate.monthKey: MonthKey
  get() = MonthKey(
    month = month,
    year = year,
  )

/**
 * Six months before from, oldest first: drop(1) skips from itself and reversed turns the backward
 * walk into calendar order, so a March key gives September through February.
 */
private fun previousMonths(from: MonthKey): List<MonthKey> {
  return generateSequence(from.localDate) { it.minusMonths(1) }
    .drop(1)
    .take(range)
    .map { it.monthKey }
    .toList()
    .reversed()
}

/**
 * Six months after from, in order, with from itself skipped.
 */
private fun nextMonths(from: MonthKey): List<MonthKey> {
  return generateSequence(from.localDate) { it.plusMonths(1) }
    .drop(1)
    .take(range)
    .map { it.monthKey }
    .toList()
}

/**
 * DayOfWeek.ordinal is 0 for Monday, so subtracting it moves back to the Monday on or before the
 * first; a first falling on Wednesday has ordinal 2 and steps back two days. last adds 42 days to
 * the last month's grid start, giving the day after its sixth week, which getCalendar excludes.
 */
private fun dateRange(range: List<MonthKey>): Pair<LocalDate, LocalDate> {
  val first = range.first().localDate.let {
    it.minusDays(it.dayOfWeek.ordinal.toLong())
  }
  val last = range.last().localDate.let {
    it.minusDays(it.dayOfWeek.ordinal.toLong()).plusDays(42)
  }
  return first to last
}

/**
 * Yields 42 consecutive dates, six Monday-to-Sunday weeks, from the same Monday dateRange uses; at
 * most 6 leading days plus 31 month days always fit in 42.
 */
fun generateWeeks(month: MonthKey): Sequence<LocalDate> {
  return LocalDate.of(month.year, month.month, 1).let { firstDayOfMonth ->
    generateSequence(firstDayOfMonth.minusDays(firstDayOfMonth.dayOfWeek.ordinal.toLong())) { date ->
      date.plusDays(1)
    }
  }.take(42)
}

/**
 * Dates absent from the map become blank days, so every grid has exactly six rows of seven.
 */
fun Map<LocalDate, CalendarDay>.monthGrid(month: MonthKey): List<List<CalendarDay>> {
  return generateWeeks(month)
    .map {
      this[it] ?: CalendarDay(
        date = it,
        time = null,
        shift = null,
        events = emptyList(),
        rotation = null,
        holidayName = null,
      )
    }
    .toList()
    .chunked(7)
}
