/*
 * Supplies string resource ids for month and weekday names, converts epoch milliseconds to dates
 * in the fixed "CET" zone, and formats dates with pattern strings. Conversion and formatting chain
 * together: a Long becomes a LocalDate or LocalDateTime, which is then formatted.
 */
@file:JvmName("DateKt")

package common

import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import sk.tormefen.emp.app.R

/**
 * Ordered month 1 to 12, so a month's index is its number minus one.
 */
val months = listOf(
    R.string.global_month_1,
    R.string.global_month_2,
    R.string.global_month_3,
    R.string.global_month_4,
    R.string.global_month_5,
    R.string.global_month_6,
    R.string.global_month_7,
    R.string.global_month_8,
    R.string.global_month_9,
    R.string.global_month_10,
    R.string.global_month_11,
    R.string.global_month_12
)

/**
 * Starts on Monday, matching java.time's DayOfWeek where Monday is 1, so the index is that value
 * minus one.
 */
val days = listOf(
    R.string.calendar_monday,
    R.string.calendar_tuesday,
    R.string.calendar_wednesday,
    R.string.calendar_thursday,
    R.string.calendar_friday,
    R.string.calendar_saturday,
    R.string.calendar_sunday
)

val daysHeaders = listOf(
    R.string.calendar_header_monday,
    R.string.calendar_header_tuesday,
    R.string.calendar_header_wednesday,
    R.string.calendar_header_thursday,
    R.string.calendar_header_friday,
    R.string.calendar_header_saturday,
    R.string.calendar_header_sunday
)

/**
 * Always uses CET, whatever the device zone is. For example, 0L is 00:00 UTC, which is 01:00 CET
 * on 1970-01-01.
 */
fun Long.toLocalDate(): LocalDate = Instant.ofEpochMilli(this)
    .atZone(ZoneId.of("CET"))
    .toLocalDate()

fun Long.toLocalDateTime(): LocalDateTime = Instant.ofEpochMilli(this)
    .atZone(ZoneId.of("CET"))
    .toLocalDateTime()

/**
 * With the default pattern, 0L gives "01. 01. 1970", and toFormattedDateTime gives "01:00".
 */
fun Long.toFormattedDate(format: String = "dd. MM. yyyy") = toLocalDate().format(format)
fun Long.toFormattedDateTime(format: String = "HH:mm") = toLocalDateTime().format(format)

/**
 * The pattern is parsed on every call, and an invalid pattern throws IllegalArgumentException.
 */
fun LocalDate.format(format: String = "dd. MM. yyyy"): String = format(DateTimeFormatter.ofPattern(format))
fun LocalDateTime.format(format: String = "HH:mm"): String = format(DateTimeFormatter.ofPattern(format))
