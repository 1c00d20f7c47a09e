/*
 * No-op callback with no arguments; invoking it does nothing.
 */
package ui.calendar

internal object DayPreviewEmptyAction7 : () -> Unit {
    override fun invoke() = Unit
}
