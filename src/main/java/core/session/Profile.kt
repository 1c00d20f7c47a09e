/*
 * Holds one user's profile; most fields are nullable and may be absent.
 */
package core.session

import java.time.LocalDate

data class Profile(val id: ProfileId, val uid: String, val name: String, val hasHashedPin: Boolean, val email: String?, val phone: String?,
                   val department: String?, val photoUrl: String?, val hireDate: LocalDate?, val vacationDays: AvailableDays?,
                   val doctorDays: AvailableDays?, val accompanyDays: AvailableDays?, val overtime: Double?, val flexiStatus: FlexiStatus?) {
    /**
     * True if any of the three day balances is set; fixed at construction and left out of equals
     * and copy.
     */
    val hasFreeDays = vacationDays != null || doctorDays != null || accompanyDays != null
}
