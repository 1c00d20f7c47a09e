/*
 * Stacks five FreeDaysInfoCard previews in a Column, separated by 16 dp spacers. Every card gets
 * the same vacation, doctor and accompany AvailableDays values and the same overtime of 5.0, so
 * the FlexiStatus argument is the only thing that differs between them. The lambda has no receiver
 * and no parameters. It draws the cards top to bottom in the order they are declared, and each
 * case after the first changes only one aspect of the status compared with its neighbour.
 */
package ui.profile

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import core.session.AvailableDays
import core.session.FlexiStatus

// Sample cards covering positive, negative, empty and missing flexi status.
internal val lambda_16: @Composable () -> Unit = {
    Column {
        // Baseline case: a positive balance with isNegativeFlexiTimeStatus false and every
        // FlexiStatus string filled in, which the later cards are compared against.
        FreeDaysInfoCard(
            vacationDays = AvailableDays(
                remaining = 20.0,
                total = 10.0
            ),
            doctorDays = AvailableDays(
                remaining = 5.0,
                total = 2.0
            ),
            accompanyDays = AvailableDays(
                remaining = 10.0,
                total = 5.0
            ),
            overtime = 5.0,
            flexiStatus = FlexiStatus(
                flexiTimeStatus = "+ 5h 30m",
                calculationDate = "10.2.2024",
                isNegativeFlexiTimeStatus = false,
                hoursRemaining = "20h 45"
            )
        )
        // Spacers sit only between cards, so five cards produce four 16 dp gaps and no space after
        // the last card.
        Spacer(modifier = Modifier.height(16.dp))
        // Matches the first card except for the minus sign in flexiTimeStatus and the flag set to
        // true, so any visual difference comes from those two values.
        FreeDaysInfoCard(
            vacationDays = AvailableDays(
                remaining = 20.0,
                total = 10.0
            ),
            doctorDays = AvailableDays(
                remaining = 5.0,
                total = 2.0
            ),
            accompanyDays = AvailableDays(
                remaining = 10.0,
                total = 5.0
            ),
            overtime = 5.0,
            flexiStatus = FlexiStatus(
                flexiTimeStatus = "- 5h 30m",
                calculationDate = "10.2.2024",
                isNegativeFlexiTimeStatus = true,
                hoursRemaining = "20h 45"
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Differs from the card above only by an empty calculationDate, showing how the card
        // renders a balance that has no date.
        FreeDaysInfoCard(
            vacationDays = AvailableDays(
                remaining = 20.0,
                total = 10.0
            ),
            doctorDays = AvailableDays(
                remaining = 5.0,
                total = 2.0
            ),
            accompanyDays = AvailableDays(
                remaining = 10.0,
                total = 5.0
            ),
            overtime = 5.0,
            flexiStatus = FlexiStatus(
                flexiTimeStatus = "- 5h 30m",
                calculationDate = "",
                isNegativeFlexiTimeStatus = true,
                hoursRemaining = "20h 45"
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // All three FlexiStatus strings are empty while the flag stays true, covering a status
        // object that exists but carries no text.
        FreeDaysInfoCard(
            vacationDays = AvailableDays(
                remaining = 20.0,
                total = 10.0
            ),
            doctorDays = AvailableDays(
                remaining = 5.0,
                total = 2.0
            ),
            accompanyDays = AvailableDays(
                remaining = 10.0,
                total = 5.0
            ),
            overtime = 5.0,
            flexiStatus = FlexiStatus(
                flexiTimeStatus = "",
                calculationDate = "",
                isNegativeFlexiTimeStatus = true,
                hoursRemaining = ""
            )
        )
        Spacer(modifier = Modifier.height(16.dp))
        // Passing null instead of a FlexiStatus covers the case where no flexi data exists at all,
        // which relies on the parameter being nullable.
        FreeDaysInfoCard(
            vacationDays = AvailableDays(
                remaining = 20.0,
                total = 10.0
            ),
            doctorDays = AvailableDays(
                remaining = 5.0,
                total = 2.0
            ),
            accompanyDays = AvailableDays(
                remaining = 10.0,
                total = 5.0
            ),
            overtime = 5.0,
            flexiStatus = null
        )
    }
}
