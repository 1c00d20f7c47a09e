/*
 * Lays out a fixed set of year groups in one Column and passes each group to RzdYearItem. Each
 * group gets a year and a list of pairs. Each pair holds a label resolved from string resources
 * and its own singleton no-op click handler, RzdComponentsLambda4Item1 through Item9. The labels
 * are resolved with stringResource during composition, so they follow the current locale and the
 * lambda must run inside a composable scope.
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import sk.tormefen.emp.app.R

/**
 * Stored as a composable lambda value, so it is passed around and invoked as content rather than
 * called as a named function.
 */
internal val RzdComponentsLambda4: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(16.dp)) {
            // First group, year 2022, with three entries: salary confirmation, rzd and 2 percent.
            // Each label is formatted with the argument "2021".
            RzdYearItem(
                year = 2022,
                rzdList = listOf(
                    stringResource(
                        id = R.string.rzd__item__salary_confirmation,
                        "2021"
                    ) to RzdComponentsLambda4Item1,
                    stringResource(
                        id = R.string.rzd__item__rzd,
                        "2021"
                    ) to RzdComponentsLambda4Item2,
                    stringResource(
                        id = R.string.rzd__item__2_percent,
                        "2021"
                    ) to RzdComponentsLambda4Item3
                )
            )
            // A 2021 group with two entries, salary confirmation and rzd, whose handlers are Item4
            // and Item5.
            RzdYearItem(
                year = 2021,
                rzdList = listOf(
                    stringResource(
                        id = R.string.rzd__item__salary_confirmation,
                        "2021"
                    ) to RzdComponentsLambda4Item4,
                    stringResource(
                        id = R.string.rzd__item__rzd,
                        "2021"
                    ) to RzdComponentsLambda4Item5
                )
            )
            // Another 2021 group that repeats the three-entry set of the first group, with Item6
            // through Item8 as handlers.
            RzdYearItem(
                year = 2021,
                rzdList = listOf(
                    stringResource(
                        id = R.string.rzd__item__salary_confirmation,
                        "2021"
                    ) to RzdComponentsLambda4Item6,
                    stringResource(
                        id = R.string.rzd__item__rzd,
                        "2021"
                    ) to RzdComponentsLambda4Item7,
                    stringResource(
                        id = R.string.rzd__item__2_percent,
                        "2021"
                    ) to RzdComponentsLambda4Item8
                )
            )
            // A 2021 group with a single salary confirmation entry, handled by Item9.
            RzdYearItem(
                year = 2021,
                rzdList = listOf(
                    stringResource(
                        id = R.string.rzd__item__salary_confirmation,
                        "2021"
                    ) to RzdComponentsLambda4Item9
                )
            )
            // A 2021 group built with an empty list, so RzdYearItem receives zero entries.
            RzdYearItem(2021, rzdList = emptyList())
        }
}
