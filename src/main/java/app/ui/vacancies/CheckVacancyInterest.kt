/*
 * Shows the error message in a snackbar when a vacancy's interest state holds content whose update
 * hands ifFailure an error.
 */
package app.ui.vacancies

import android.content.Context
import androidx.compose.material.SnackbarHostState
import common.core.Content
import common.core.ErrorWithMsg
import common.core.ifFailure
import app.core.vacancies.VacancyDetail
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ui.common.message

suspend fun CoroutineScope.checkVacancyInterest(
    vacancy: VacancyDetail,
    snackbarState: SnackbarHostState,
    context: Context,
) {
    if (vacancy.hasInterest is Content) {
        ifFailure((vacancy.hasInterest as Content).update) { it: ErrorWithMsg ->
            launch {
                // Launched so that waiting for the snackbar to be dismissed does not suspend
                // checkVacancyInterest.
                snackbarState.showSnackbar(it.message(context))
            }
        }
    }
}
