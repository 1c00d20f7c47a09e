/*
 * Renders the radio tab of the audio screen from a paged list of radio records. RadiosTab picks a
 * view by the state's type: content goes to RadiosContent, failure and loading show full-screen
 * placeholders, and a null state sends AudioMsg.GetRadios to start the first load. RadiosContent
 * reads the shared audio player state and lists each radio with play and stop actions, using
 * isCurrentRadio to mark the one now playing. Pulling to refresh sends GetRadios again, and the
 * last row of the list follows the paging cursor.
 */
package ui.audio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.C
import common.EffectSend
import common.pagingItem
import common.value
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning

import core.S
import core.audioPlayer

import app.core.audio.AudioMsg
import app.core.audio.AudioPlayerState
import app.core.audio.RadioId
import app.core.audio.Record
import app.send
import app.startPlayerService

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading

@Composable
fun RadiosTab(
    state: GrState<ErrorWithMsg, Paged<List<Record.Radio>>>?,
    listState: LazyListState
) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        // States other than these four leave the box empty.
        when (state) {
            is Content -> RadiosContent(content = state, listState = listState)
            is Failure -> KiaFailure(
                Modifier.fillMaxSize().navigationBarsPadding(),
                state.value,
                buttonBackgroundColor = C.surface
            )
            is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsPadding())
            // Nothing loaded yet: request the radio list
            null -> EffectSend(AudioMsg.GetRadios)
            else -> {}
        }
    }
}

@Composable
private fun RadiosContent(
    modifier: Modifier = Modifier,
    content: Content<Paged<List<Record.Radio>>>,
    listState: LazyListState,
) {
    // Read once here and passed to every row, so all items are compared against the same player
    // state.
    val audioPlayerState = value(S.audioPlayer)
    val radios = content.value.data
    val context = LocalContext.current
    Box(modifier, contentAlignment = Alignment.TopStart) {
        // The empty view is not wrapped in SwipeRefresh, so an empty list cannot be pulled to
        // refresh.
        if (radios.isEmpty()) {
            KiaEmpty(
                Modifier.fillMaxSize().navigationBarsPadding(),
                stringResource(R.string.audio_radios_empty),
                C.primary.copy(alpha = 0.4f)
            )
        } else {
            // Extra bottom padding so the last item is not hidden behind the navigation bar
            val bottomInset = with(LocalDensity.current) { LocalWindowInsets.current.navigationBars.bottom.toDp() }
            // The indicator shows while an update is running, and a swipe sends the same GetRadios
            // message that the null state sends for the first load.
            SwipeRefresh(
                rememberSwipeRefreshState(content.isUpdateRunning),
                { send(AudioMsg.GetRadios) }
            ) {
                // Bottom padding is the navigation bar inset plus 16dp, so a 48dp bar gives 64dp
                // below the last row and 16dp everywhere else.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    listState,
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, bottomInset + 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // onPlay starts the player service with this radio record, and onStop sets the
                    // player state to null, which makes isCurrentRadio false for every row.
                    items(radios) { radio ->
                        AudioItem(
                            name = radio.name,
                            description = null,
                            publishedAt = radio.publishedAt,
                            isCurrent = isCurrentRadio(audioPlayerState, radio.id),
                            state = audioPlayerState,
                            onPlay = { context.startPlayerService(radio) },
                            onStop = { send(AudioMsg.SetPlayerState(null)) }
                        )
                    }
                    // Trailing row driven by content.value.next; a failed page shows its error with a
                    // retry of that page.
                    pagingItem(
                        content.value.next,
                        { KiaLoading(Modifier.fillMaxWidth()) },
                        ComposableSingletons.Radios.lambda_2
                    )
                }
            }
        }
    }
}

/**
 * True only if the player state is non-null, its record is a Radio, and that radio's id equals
 * radioId; a null state or another kind of record gives false.
 */
private fun isCurrentRadio(audioPlayerState: AudioPlayerState?, radioId: RadioId) =
    audioPlayerState?.record is Record.Radio && (audioPlayerState.record as Record.Radio).id == radioId
