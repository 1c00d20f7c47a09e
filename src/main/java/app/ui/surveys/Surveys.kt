/*
 * Builds the surveys screen: a toolbar, a tab row for current and finished surveys, and a
 * crossfading list for the selected tab. Badge state from S.badges does two things: it marks a tab
 * with a small badge, and when a badge value appears it sends ResetSurveys for that tab. The
 * selected tab is local state, and each change also logs a screen event.
 */
package app.ui.surveys

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Surface
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.LocalWindowInsets

import app.send
import app.core.surveys.SurveyMsg
import app.ui.common.BadgeSmall

import common.c
import common.mutable
import common.t
import common.value
import common.core.contentOrNull
import common.core.rem
import common.logScreenEvent

import core.S
import core.badges
import core.currentSurveys
import core.finishedSurveys

import java.util.Locale

import sk.tormefen.emp.app.R

import ui.common.SimpleToolbar
import ui.theme.KiaTheme

@Composable
fun SurveyScreen(onWebPage: (String) -> Unit, onBack: () -> Unit) {
  val badgesState = S.badges.value()
  // The screen opens on Tab.Current, and the selection is kept only in this composition.
  val (tab, selectTab) = mutable(Tab.Current)

  // A badge that is present gets reset by sending ResetSurveys.
  LaunchedEffect(badgesState.contentOrNull?.surveyCurrent) {
    // Keyed on the surveyCurrent value, so the effect reruns only when that value changes. While
    // the badge content is null or has no surveyCurrent, nothing is sent.
    val badges = badgesState.contentOrNull
    if (badges?.surveyCurrent != null) send(SurveyMsg.ResetSurveys(current = true))
  }
  // Mirrors the effect above for the finished tab, sending current = false.
  LaunchedEffect(badgesState.contentOrNull?.surveyFinished) {
    val badges = badgesState.contentOrNull
    if (badges?.surveyFinished != null) send(SurveyMsg.ResetSurveys(current = false))
  }

  Surface {
    Box(Modifier.fillMaxSize()) {
      Column(Modifier.fillMaxSize()) {
        // Only the top status-bar inset is applied, so the toolbar sits below the status bar.
        SimpleToolbar(
          Modifier.composed {
            padding(rememberInsetsPaddingValues(
              insets = LocalWindowInsets.current.statusBars,
              applyTop = true
            ))
          },
          text = stringResource(R.string.survey_title),
          onBack = onBack
        )
        // The selected index is the enum ordinal, so it matches the tab drawn at that position
        // only because the tabs are emitted in Tab.values() order.
        TabRow(
          selectedTabIndex = tab.ordinal,
          backgroundColor = c.surface
        ) {
          Tab.values().forEach { tabType ->
            Tab(
              selected = tab == tabType,
              onClick = selectTab % tabType,
              text = {
                Row {
                  Text(
                    text = stringResource(id = tabType.titleResId).uppercase(Locale.ROOT),
                    style = t.button
                  )
                  val badges = badgesState.contentOrNull
                  // Each tab checks only its own badge field, so a badge on one tab never marks
                  // the other.
                  if (tabType == Tab.Current && badges?.surveyCurrent != null) {
                    BadgeSmall(Modifier.align(Alignment.Top).padding(start = 4.dp))
                  } else if (tabType == Tab.Finished && badges?.surveyFinished != null) {
                    BadgeSmall(Modifier.align(Alignment.Top).padding(start = 4.dp))
                  }
                }
              }
            )
          }
        }
        // Scroll states are created outside Crossfade, so each list keeps its position when its
        // tab leaves composition and returns.
        val currentSurveysState = S.currentSurveys.value()
        val currentSurveysScrollState = rememberLazyListState()
        val finishedSurveysState = S.finishedSurveys.value()
        val finishedSurveysScrollState = rememberLazyListState()
        Crossfade(tab) {
          when (it) {
            Tab.Current -> CurrentSurveysTab(currentSurveysState, currentSurveysScrollState, onWebPage)
            Tab.Finished -> FinishedSurveysTab(finishedSurveysState, finishedSurveysScrollState, onWebPage)
          }
        }
      }
    }
  }

  // Runs on first composition and on every tab change, logging "surveys/current" or
  // "surveys/finished".
  LaunchedEffect(tab) {
    "surveys/${tab.name.lowercase()}".logScreenEvent()
  }
}

/**
 * The trailing lambda is a no-op onBack.
 */
@Preview
@Composable
fun SurveyScreen() : Unit = KiaTheme { SurveyScreen(onWebPage = {}) {} }
