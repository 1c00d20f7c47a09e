/*
 * Three-way marker with a signed step: Upper 1, Same 0, Lower -1.
 */
package ui.calendar

enum class MonthOverflow(val value: Int) {
    Upper(1),
    Same(0),
    Lower(-1)
}
