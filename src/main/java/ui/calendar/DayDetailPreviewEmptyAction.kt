/*
 * No-op callback with no arguments; invoking it does nothing.
 */
package ui.calendar

internal object DayDetailPreviewEmptyAction : () -> Unit {
    override fun invoke() = Unit
}
