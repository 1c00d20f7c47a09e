/*
 * No-op callback with no arguments; invoking it does nothing.
 */
package ui.calendar

internal object DayPreviewEmptyAction3 : () -> Unit {
    override fun invoke() = Unit
}
