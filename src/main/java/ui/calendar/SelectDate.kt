/*
 * Handles a day pick by storing the date first and then the month overflow, through the two given
 * setters.
 */
package ui.calendar

import java.time.LocalDate

class SelectDate(
  private val setSelectedDate: (LocalDate) -> Unit,
  private val setMonthOverflow: (MonthOverflow) -> Unit,
) : (LocalDate, MonthOverflow) -> Unit {
  override fun invoke(date: LocalDate, overflow: MonthOverflow) {
    setSelectedDate(date)
    setMonthOverflow(overflow)
  }
}
