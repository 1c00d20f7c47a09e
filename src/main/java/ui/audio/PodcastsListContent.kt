/*
 * Builds the podcast list body for a lazy list: one audio row per loaded podcast, followed by a
 * paging footer for the next page. Pressing play starts the player service for that record.
 * Pressing stop sends a message that clears the player state. A failed page load retries by
 * sending the podcast request message.
 */
package ui.audio

import android.content.Context
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.audio.AudioMsg
import app.core.audio.AudioPlayerState
import app.core.audio.Record
import app.send
import app.startPlayerService
import common.core.Content
import common.core.Paged
import common.pagingItem
import ui.common.KiaFailure
import ui.common.KiaLoading

private val STANDARD_PADDING = 16.dp

internal class PodcastsListContent(
    private val podcasts: List<Record.Podcast>,
    private val podcastsContent: Content<Paged<List<Record.Podcast>>>,
    private val playerState: AudioPlayerState?,
    private val context: Context,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Each row passes its own id to isCurrentPodcast on the shared player state, so one state
        // value drives every row's icon.
        scope.items(
            podcasts,
            contentType = { null },
            itemContent = { record ->
                AudioItem(
                    name = record.name,
                    description = record.description,
                    publishedAt = record.publishedAt,
                    isCurrent = playerState.isCurrentPodcast(record.id),
                    state = playerState,
                    onPlay = { context.startPlayerService(record) },
                    onStop = { send(AudioMsg.SetPlayerState(null)) },
                )
            },
        )

        // The footer follows the next-page part of the paged content; its loading and failure
        // views both pad 16dp and fill the available space.
        scope.pagingItem(
            podcastsContent.value.next,
            loading = { KiaLoading(Modifier.padding(STANDARD_PADDING).fillMaxSize()) },
            failure = { state ->
                KiaFailure(
                    error = state,
                    onRetry = RequestPodcasts,
                    modifier = Modifier
                        .padding(STANDARD_PADDING)
                        .fillMaxSize(),
                )
            },
        )
    }
}
