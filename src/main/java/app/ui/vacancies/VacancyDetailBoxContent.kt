/*
 * Shows a column's vacancy detail area by mapping a GrState to a loading view, a failure view or
 * the detail content, cross-faded on change. A null state draws nothing and sends GetVacancyDetail
 * for vacancyId through EffectSend. Loading and Failure add navigation bar padding, but Content
 * does not.
 */
package app.ui.vacancies

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.navigationBarsPadding
import app.core.vacancies.VacancyDetail
import app.core.vacancies.VacancyId
import app.core.vacancies.VacancyMsg
import common.C
import common.EffectSend
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import ui.common.KiaFailure
import ui.common.KiaLoading

/**
 * vacancyId is read only in the null branch, and snackbarState and onWebPage are passed on only
 * for Content.
 */
@Composable
internal fun ColumnScope.VacancyDetailBoxContent(
    vacancyDetail: GrState<ErrorWithMsg, VacancyDetail>?,
    snackbarState: SnackbarHostState,
    onWebPage: (String) -> Unit,
    vacancyId: VacancyId,
) {
    // weight(1f) gives the box the column height left over by unweighted siblings, which needs the
    // ColumnScope receiver.
    Box(
        modifier = Modifier.weight(1f),
        contentAlignment = Alignment.TopStart
    ) {
        // The lambda parameter shadows the outer state, so each faded view draws the state it was
        // given. Other GrState subtypes draw nothing.
        Crossfade(targetState = vacancyDetail) { vacancyDetail ->
            when (vacancyDetail) {
                // No state yet: request the vacancy detail
                null -> EffectSend(VacancyMsg.GetVacancyDetail(vacancyId))

                is Loading ->
                    KiaLoading(modifier = Modifier
                        .fillMaxSize()
                        .navigationBarsPadding()
                    )

                is Failure ->
                    KiaFailure(
                        modifier = Modifier
                            .fillMaxSize()
                            .navigationBarsPadding(),
                        error = vacancyDetail.value,
                        buttonBackgroundColor = C.surface,
                    )

                is Content ->
                    DetailContent(
                        modifier = Modifier.fillMaxSize(),
                        vacancy = vacancyDetail.value,
                        snackbarState = snackbarState,
                        onWebPage = onWebPage,
                    )

                else -> {}
            }
        }
    }
}
