/*
 * A named, timed entry, optionally linked to news, and flagged as holiday.
 */
package core.calendar

import common.Text
import core.news.NewsId

data class CalendarEvent(val name: String, val time: Text, val newsId: NewsId?, val isHoliday: Boolean = false)
