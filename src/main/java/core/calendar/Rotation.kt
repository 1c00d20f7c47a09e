/*
 * Pairs a date with an optional rotation label, which may be null.
 */
package core.calendar

import java.time.LocalDate

data class Rotation(val date: LocalDate, val rotation: String?)
