/*
 * Holds tax consent state and two date windows, one for consent and one for showing documents;
 * checks use the current date by default, and the day count truncates, so 36 hours left gives 1.
 */
package core.taxes

import java.util.Date
import kotlin.math.max

data class Taxes(
    val consentGiven: Boolean?,
    val isConsentChangePossible: Boolean,
    val allowedYears: List<Int>,
    val consentPossibleStartDate: Date,
    val consentPossibleEndDate: Date,
    val rzdDocumentVisibleStartDate: Date,
    val rzdDocumentVisibleEndDate: Date
) {
    // Whole days left until the consent period ends, never negative
    fun numberOfDaysToEndDate(today: Date = Date()): Int = max(
        0,
        ((consentPossibleEndDate.time - today.time) / (24 * 60 * 60 * 1000)).toInt()
    )

    /**
     * Both bounds are inclusive, so a date equal to the start or the end counts as active.
     */
    fun isActiveRzdDocumentStage(today: Date = Date()): Boolean =
        (today <= rzdDocumentVisibleEndDate) && (today >= rzdDocumentVisibleStartDate)
}
