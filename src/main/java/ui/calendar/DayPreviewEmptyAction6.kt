/*
 * No-op callback with no arguments; invoking it does nothing.
 */
package ui.calendar

internal object DayPreviewEmptyAction6 : () -> Unit {
    override fun invoke() = Unit
}
