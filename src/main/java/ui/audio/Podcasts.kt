/*
 * Shows the podcast list of the audio section, with one card per podcast that carries playback
 * controls. PodcastsTab picks a view from the loading state and asks for podcasts when there is no
 * state yet. PodcastsContent lays out the loaded list with pull-to-refresh and passes the player
 * state read from S.audioPlayer to the list builder. AudioItem draws one episode card; for the
 * current record it adds a seek slider and a remaining-time label drawn by LeftText.
 * isCurrentPodcast matches the player's record against a podcast id, and the previews render
 * AudioItem in playing, loading, idle and longer-duration states.
 */
package ui.audio

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Slider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.c
import common.EffectSend
import common.format
import common.mutable
import common.sh
import common.t
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning
import common.core.value

import core.S
import core.audioPlayer

import app.core.audio.AudioMsg
import app.core.audio.AudioPlayerState
import app.core.audio.Playing
import app.core.audio.PodcastId
import app.core.audio.Record

import java.time.LocalDate
import java.util.concurrent.TimeUnit

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.theme.KiaTheme

import sk.tormefen.emp.app.R

/**
 * Renders the tab for a nullable loading state; the outer Box fills the screen whichever branch is
 * taken.
 */
@Composable
fun PodcastsTab(
    state: GrState<ErrorWithMsg, Paged<List<Record.Podcast>>>?,
    listState: LazyListState,
) = Box(Modifier.fillMaxSize()) {
    // The failure and loading views add navigation bar padding so their content is not drawn under
    // the system bar.
    when (state) {
        is Content -> PodcastsContent(podcastsContent = state, state = listState)
        is Failure -> KiaFailure(
            Modifier.fillMaxSize().navigationBarsPadding(),
            state.value,
            buttonBackgroundColor = c.surface
        )
        is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsPadding())
        // With no state yet, this branch sends AudioMsg.GetPodcasts through EffectSend and draws
        // nothing until the state moves to one of the other branches.
        null -> {
            EffectSend(AudioMsg.GetPodcasts)
        }
    }
}

/**
 * Draws the loaded podcast list, or an empty message when the page holds no podcasts.
 */
@Composable
private fun PodcastsContent(
    modifier: Modifier = Modifier,
    podcastsContent: Content<Paged<List<Record.Podcast>>>,
    state: LazyListState,
) {
    // The player state is read here and passed into PodcastsListContent together with the list,
    // the content and the context.
    val audioPlayerState = value(S.audioPlayer)

    val podcasts = podcastsContent.value.data
    val context = LocalContext.current

    Box(modifier) {
        // An empty list shows KiaEmpty in place of the list, so pull-to-refresh is not offered in
        // that case.
        if (podcasts.isEmpty())
            KiaEmpty(
                Modifier.fillMaxSize().navigationBarsPadding(),
                stringResource(R.string.audio_podcasts_empty),
                c.primary.copy(.4f)
            )
        else {
            // The navigation bar's bottom inset is converted from pixels to dp with the current
            // density and is used below to pad the end of the list.
            val navigationPadding = LocalDensity.current.run {
                LocalWindowInsets.current.navigationBars.bottom.toDp()
            }
            // The refresh indicator follows isUpdateRunning of the loaded content, and pulling
            // down calls RequestPodcasts.
            SwipeRefresh(
                state = rememberSwipeRefreshState(podcastsContent.isUpdateRunning),
                onRefresh = RequestPodcasts
            ) {
                // The bottom padding is the navigation inset plus 16 dp so the last card can
                // scroll above the system bar; for example, a 48 dp bar gives 64 dp. Items are
                // spaced 16 dp apart and built by PodcastsListContent.
                LazyColumn(
                    Modifier.fillMaxSize(),
                    state,
                    PaddingValues(
                        16.dp,
                        16.dp,
                        16.dp,
                        navigationPadding + 16.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = PodcastsListContent(podcasts, podcastsContent, audioPlayerState, context),
                )
            }
        }
    }
}

/**
 * Card for one episode: title and date in a row, an optional description, a divider, then a 48 dp
 * control row. The slider and remaining time appear only for the current record when the player
 * reports a positive duration.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AudioItem(
    name: String,
    description: String?,
    publishedAt: LocalDate,
    isCurrent: Boolean,
    state: AudioPlayerState?,
    onPlay: () -> Unit,
    onStop: () -> Unit,
) = Surface(
    modifier = Modifier.fillMaxWidth(),
    shape = sh.large,
    color = c.background,
) {
    Column(
        Modifier.fillMaxWidth().padding(vertical = 16.dp),
        Arrangement.spacedBy(16.dp)
    ) {
        Row(
            Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                name,
                Modifier.weight(1f),
                style = t.subtitle1,
            )
            Text(
                publishedAt.format(),
                Modifier.align(Alignment.Top),
                color = LocalContentColor.current.copy(.4f),
                style = t.caption,
            )
        }
        // A null description is skipped rather than drawn as empty text, so spacedBy adds no extra
        // 16 dp gap for it.
        if (description != null)
            Text(
                description,
                Modifier.padding(horizontal = 16.dp),
                color = LocalContentColor.current.copy(.6f),
                style = t.body2,
            )
        KiaDivider(Modifier.fillMaxWidth())
        Row(
            Modifier.height(48.dp).padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // position holds the slider value locally, seeded with the player position or 0 when
            // there is no player state; the slider shows this value rather than the player's, so a
            // drag can move it away from playback.
            val (position, setPosition) = mutable(state?.currentPosition ?: 0L)
            // One interaction source is shared with the slider so its drags can be observed;
            // collectIsDraggedAsState turns them into isDragged for the sync step below.
            val interactionSource = remember { MutableInteractionSource() }
            val isDragged = interactionSource.collectIsDraggedAsState()
            // The click handler is built from the position setter, the player state, the current
            // flag and both callbacks, and the icon from the state and the current flag;
            // RoundedCornerShape(50) rounds the surface fully.
            Surface(
                onClick = TogglePlayback(setPosition, state, isCurrent, onStop, onPlay),
                shape = RoundedCornerShape(50),
            ) { PlaybackIconContent(state, isCurrent).invoke() }
            // The three nested ifs act as one condition; a zero duration would give the slider the
            // range 0f..0f, so nothing is drawn until the player reports a positive duration.
            if (state != null) if (isCurrent) if (state.duration > 0) {
                // Follow the player position unless the user is dragging the slider
                LaunchedEffect(state.currentPosition) {
                    // The effect is keyed on the player position, so each newly reported position
                    // restarts this block.
                    SliderSync(setPosition, state, isDragged).sync()
                }
                // Value changes go through SliderToLong into position; when a drag or tap ends,
                // SendPlayPosition receives the position captured in the latest composition.
                Slider(
                    value = position.toFloat(),
                    onValueChange = SliderToLong(setPosition),
                    modifier = Modifier.weight(1f),
                    valueRange = 0f..state.duration.toFloat(),
                    onValueChangeFinished = SendPlayPosition(position),
                    interactionSource = interactionSource,
                )
                // The time label uses the player's position, not the slider's, so while the user
                // drags it still shows the time left in actual playback.
                val duration = state.duration.toLong()
                val current = state.currentPosition
                LeftText(duration, current)
            }
        }
    }
}

/**
 * Draws the remaining time through the audio_left string and stacks it over an invisible sample in
 * a Box, so the box takes the width of the wider of the two.
 */
@Composable
private fun LeftText(duration: Long, current: Long) = Box {
    // Clamped at 0 so that a position past the duration shows 0 rather than a negative time.
    val left = (duration - current).coerceAtLeast(0L)
    val minutes = TimeUnit.MILLISECONDS.toMinutes(left)
    // Seconds come from the remainder within the current minute: with 125500 ms left, minutes is
    // 2, and 125500 % 60000 = 5500 gives 5 seconds, shown as 2 min 5 s.
    val seconds = TimeUnit.MILLISECONDS.toSeconds(left % 60000)
    // Invisible widest-case text keeps the width stable while the time changes
    Text(
        stringResource(
            R.string.audio_left,
            when {
                // The sample has as many minute digits as the real value (for example, 12 minutes
                // picks "00 min 00 s") plus two second digits, while the real seconds are not zero
                // padded.
                minutes > 99L -> "000 min 00 s"
                minutes > 9L -> "00 min 00 s"
                else -> "0 min 00 s"
            }
        ),
        color = Color.Transparent,
        textAlign = TextAlign.Start,
        style = t.caption,
    )
    // Visible text drawn on top of the sample; with the first preview's 2000 ms duration and 1300
    // ms position, it shows 0 min 0 s.
    Text(
        stringResource(R.string.audio_left, "$minutes min $seconds s"),
        textAlign = TextAlign.Start,
        style = t.caption,
    )
}

/**
 * True only for a non-null player state whose record is a podcast with the same id; a null state
 * or a non-podcast record gives false.
 */
internal fun AudioPlayerState?.isCurrentPodcast(podcastId: PodcastId) =
    if (this != null && record is Record.Podcast) (record as Record.Podcast).id == podcastId
    else false

/**
 * Preview of the current item while playing: position 1300 of 2000 puts the slider at 65 %.
 */
@Preview
@Composable
fun PodcastItemPlayingPreview() = KiaTheme {
    AudioItem(
        "Kedveskedný Priestor - Myšlienka mieru pri rope v skale",
        "Náš hosť ukazuje reálny obraz o aktuálnej situácii na rope. Pozrieme na to, čo sa deje v tejto stratovej, veľmi komplikovanej ide",
        LocalDate.now(),
        true,
        Playing(
            duration = 2000,
            currentPosition = 1300,
            record = Record.Podcast(PodcastId("0"), "", "", "", LocalDate.now()),
        ),
        {}
    ) {}
}

/**
 * Names app.core.audio.Loading in full because Loading from common.core is also imported; position
 * 0 of 2000 puts the slider at its start.
 */
@Preview
@Composable
fun PodcastItemLoadingPreview() = KiaTheme {
    AudioItem(
        "Kedveskedný Priestor - Myšlienka mieru pri rope v skale",
        "Náš hosť ukazuje reálny obraz o aktuálnej situácii na rope. Pozrieme na to, čo sa deje v tejto stratovej, veľmi komplikovanej ide",
        LocalDate.now(),
        true,
        app.core.audio.Loading(
            duration = 2000,
            currentPosition = 0,
            record = Record.Podcast(PodcastId("0"), "", "", "", LocalDate.now()),
        ),
        {}
    ) {}
}

/**
 * The item is not current and has no player state, so only the title, date, description and round
 * button are drawn.
 */
@Preview
@Composable
fun PodcastItemNullPreview() = KiaTheme {
    AudioItem(
        "Kedveskedný Priestor - Myšlienka mieru pri rope v skale",
        "Náš hosť ukazuje reálny obraz o aktuálnej situácii na rope. Pozrieme na to, čo sa deje v tejto stratovej, veľmi komplikovanej ide",
        LocalDate.now(),
        false,
        null,
        {}
    ) {}
}

/**
 * Position 2000 of 8000 puts the slider at a quarter of its range, and LeftText shows 0 min 6 s.
 */
@Preview
@Composable
fun PodcastItemLongPreview() = KiaTheme {
    AudioItem(
        "Kedveskedný Priestor - Myšlienka mieru pri rope v skale",
        "Náš hosť ukazuje reálny obraz o aktuálnej situácii na rope. Pozrieme na to, čo sa deje v tejto stratovej, veľmi komplikovanej ide",
        LocalDate.now(),
        true,
        Playing(
            duration = 8000,
            currentPosition = 2000,
            record = Record.Podcast(PodcastId("0"), "", "", "", LocalDate.now()),
        ),
        {}
    ) {}
}
