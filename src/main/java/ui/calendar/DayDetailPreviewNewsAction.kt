/*
 * No-op callback that accepts a NewsId and ignores it.
 */
package ui.calendar

import core.news.NewsId

internal object DayDetailPreviewNewsAction : (NewsId) -> Unit {
    override fun invoke(it: NewsId) = Unit
}
