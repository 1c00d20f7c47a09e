/*
 * Renders the finished-surveys tab from a nullable state. The loading and failure views fill the
 * screen and keep clear of the navigation bar. Loaded content goes to SurveysContent together with
 * the caller's list state and web-page callback. New data only appears when the caller passes a
 * changed state back in after a sent message is handled.
 */
package app.ui.surveys

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.navigationBarsPadding

import app.core.surveys.Survey
import app.core.surveys.SurveyMsg
import app.send

import common.C
import common.EffectSend
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged

import ui.common.KiaFailure
import ui.common.KiaLoading

/**
 * Shows finished surveys for the given state. Refreshing sends the same GetFinished message that
 * the null state sends for the first request.
 */
@Composable
fun FinishedSurveysTab(
    state: GrState<ErrorWithMsg, Paged<List<Survey>>>?,
    listState: LazyListState,
    onWebPage: (String) -> Unit
) {
    // A full-size box aligned to the top start gives every state branch the same area to draw in.
    Box(
        Modifier.fillMaxSize(),
        Alignment.TopStart
    ) {
        // The failure branch hands its ErrorWithMsg value to KiaFailure and colors the button with
        // the surface color.
        when(state) {
            is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsPadding())
            is Failure -> KiaFailure(
                Modifier.fillMaxSize().navigationBarsPadding(),
                state.value,
                buttonBackgroundColor = C.surface
            )
            is Content -> SurveysContent(
                surveysContent = state,
                listState = listState,
                onRefresh = { send(SurveyMsg.GetFinished) },
                onWebPage = onWebPage
            )
            // Nothing loaded yet: request the finished surveys
            null -> EffectSend(SurveyMsg.GetFinished)
        }
    }
}
