/*
 * Shows an audio screen with a toolbar, a tab row that switches between podcast and radio content,
 * and a snackbar for player errors. The selected tab starts from the passed tab. Badge data
 * decides whether a small marker sits beside each tab title. The tab body crossfades on each
 * selection change. Player errors reach the snackbar through an effect keyed on the error value,
 * and every tab change is logged as a screen event.
 */
package app.ui.audio

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import common.C
import common.T
import common.logScreenEvent
import common.mutable
import common.rememberSnackbarState
import common.value
import common.core.getContentOrNull
import common.core.rem
import core.S
import core.audioPlayerError
import core.badges
import core.podcasts
import core.radios
import app.ui.common.BadgeSmall
import sk.tormefen.emp.app.R
import ui.audio.PodcastsTab
import ui.audio.RadiosTab
import ui.common.SimpleToolbar

@Composable
fun AudioScreen(onBack: () -> Unit, tab: AudioTab) {

    // When there is no content this is null, and the safe calls below then hide every badge.
    val badges = S.badges.value().getContentOrNull()
    // The pair gives the current tab and a setter, with the passed tab as the starting value.
    val (selectedTab, selectTab) = mutable(tab)

    Surface {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // This is created in the Box so that the error effect and the SnackbarHost share the
            // same state.
            val snackbarState = rememberSnackbarState()
            Column(
                Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                SimpleToolbar(
                    Modifier.statusBarsPadding(),
                    stringResource(R.string.audio_title),
                    onBack = onBack
                )

                // The indicator position uses the ordinal, so it only matches when the tabs are
                // emitted in AudioTab.values() order, as the loop below does.
                TabRow(
                    selectedTabIndex = selectedTab.ordinal,
                    backgroundColor = C.surface
                ) {
                    AudioTab.values().forEach {
                        Tab(
                            selected = selectedTab == it,
                            onClick = selectTab.rem(it),
                            text = {
                                Row(
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.Top
                                ) {
                                    Text(
                                        text = stringResource(it.titleResId).uppercase(),
                                        style = T.button
                                    )
                                    // Because && binds tighter than ||, Radio shows a badge only
                                    // when badges.radio is non-null, and Podcast only when
                                    // badges.podcast is non-null.
                                    if (it == AudioTab.Radio && badges?.radio != null || it == AudioTab.Podcast && badges?.podcast != null) {
                                        BadgeSmall(
                                            modifier = Modifier
                                                .align(Alignment.Top)
                                                .padding(start = 4.dp)
                                        )
                                    }
                                }
                            }
                        )
                    }
                }

                val podcasts = S.podcasts.value()
                // Both list states are held here, outside the Crossfade, so each tab keeps its
                // scroll position after its content leaves composition during a switch.
                val podcastsListState = rememberLazyListState()

                val radios = S.radios.value()
                val radiosListState = rememberLazyListState()

                // Any AudioTab value other than Podcast or Radio renders empty content.
                Crossfade(targetState = selectedTab) { tab ->
                    when (tab) {
                        AudioTab.Podcast -> PodcastsTab(podcasts, podcastsListState)
                        AudioTab.Radio -> RadiosTab(radios, radiosListState)
                        else -> {}
                    }
                }
            }

            val playerError = S.audioPlayerError.value()
            // The effect restarts only when the error value changes, so an equal error is not
            // shown twice. A null error, or one with a null message, shows nothing.
            LaunchedEffect(playerError) {
                playerError?.message?.let { message ->
                    snackbarState.showSnackbar(message)
                }
            }

            // Declared after the Column, so it draws above the content at the bottom centre,
            // padded clear of the navigation bar.
            SnackbarHost(
                modifier = Modifier
                    .navigationBarsPadding()
                    .align(Alignment.BottomCenter),
                hostState = snackbarState
            )
        }
    }

    // Keyed on the tab, this logs once on entry and again after each change. For example,
    // selecting Podcast logs "audio/podcast".
    LaunchedEffect(selectedTab) { "audio/${selectedTab.name.lowercase()}".logScreenEvent() }

}
