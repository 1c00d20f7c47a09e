/*
 * Month plus year; value equality lets it serve as a lookup key.
 */
package core.calendar

import java.time.Month

data class MonthKey(val month: Month, val year: Int)
