/*
 * Shows a screen of notification switches read from the session and lets the user save any
 * changes. NotificationSettingsScreen reads the session, keeps an editable copy of its
 * notification settings and draws one NotificationItem per category. Each switch replaces that
 * copy with a version where one field is changed through copy. The save button sends
 * SaveNotificationSettings with the copy, and the session's notificationSave value comes back to
 * drive the button's loading state and a result snackbar. NotificationItem draws a single row and
 * rounds the outer corners of the first and last rows, so the list looks like one card.
 */
package ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding

import common.C
import common.T
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.content
import common.core.isLoading
import common.core.value
import common.mutable
import common.rememberSnackbarState

import core.S
import core.session
import core.session.SessionMsg

import app.send

import sk.tormefen.emp.app.R

import ui.common.KiaButton
import ui.common.KiaDivider
import ui.common.SimpleToolbar
import ui.common.message

/**
 * Screen with a toolbar over a list of switches and a save button; onBack is handed to the
 * toolbar's back action.
 */
@Composable
fun NotificationSettingsScreen(
    onBack: () -> Unit
) {
    // The body below the toolbar depends on this session value, and recomposes when value reports
    // a new one.
    val session = value(S.session.content)
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            Modifier.fillMaxSize()
        ) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(id = R.string.notification_settings_title),
                onBack = onBack
            )
            // While no session is present, only the toolbar is drawn, with no switches and no save
            // button.
            session?.let {
                Box(Modifier.weight(1f)) {
                    val context = LocalContext.current
                    val snackbarHostState = rememberSnackbarState()
                    val notificationSettings = it.notificationSettings
                    val notificationSettingsSave = it.notificationSave

                    // The pair is the edited settings and their setter, starting from the
                    // session's stored settings. Switch callbacks write only to this local copy,
                    // so nothing reaches the session until save is pressed.
                    val (settings, onSettingsChange) = mutable(notificationSettings)

                    // Horizontal padding comes before verticalScroll, so it stays fixed. The top
                    // and bottom padding come after it and scroll with the rows. The 156dp bottom
                    // space lets the last rows scroll above the save button, which is drawn over
                    // this list in the same Box.
                    Column(
                        modifier = Modifier
                            .padding(horizontal = 16.dp)
                            .verticalScroll(rememberScrollState())
                            .padding(top = 16.dp, bottom = 156.dp)
                    ) {
                        // isFirst gives the news row rounded top corners. Every other row leaves
                        // it false, so only the first row in the list gets them.
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_news),
                            checked = settings.news,
                            onCheck = { onSettingsChange(settings.copy(news = it)) },
                            isFirst = true
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_calendar),
                            checked = settings.calendar,
                            onCheck = { onSettingsChange(settings.copy(calendar = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_wallet),
                            checked = settings.payroll,
                            onCheck = { onSettingsChange(settings.copy(payroll = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_chat),
                            checked = settings.chat,
                            onCheck = { onSettingsChange(settings.copy(chat = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_suggestions),
                            checked = settings.suggestion,
                            onCheck = { onSettingsChange(settings.copy(suggestion = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_discounts),
                            checked = settings.discount,
                            onCheck = { onSettingsChange(settings.copy(discount = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_benefits),
                            checked = settings.benefits,
                            onCheck = { onSettingsChange(settings.copy(benefits = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_podcasts),
                            checked = settings.podcasts,
                            onCheck = { onSettingsChange(settings.copy(podcasts = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_radios),
                            checked = settings.radios,
                            onCheck = { onSettingsChange(settings.copy(radios = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_vacancies),
                            checked = settings.vacancy,
                            onCheck = { onSettingsChange(settings.copy(vacancy = it)) }
                        )
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_photoalbums),
                            checked = settings.photoGallery,
                            onCheck = { onSettingsChange(settings.copy(photoGallery = it)) }
                        )
                        // isLast gives the surveys row rounded bottom corners and removes the
                        // divider under it.
                        NotificationItem(
                            text = stringResource(id = R.string.notification_settings_surveys),
                            checked = settings.survey,
                            onCheck = { onSettingsChange(settings.copy(survey = it)) },
                            isLast = true
                        )
                    }

                    // Aligned to the bottom of the Box and drawn after the list, so the snackbar
                    // and save button sit on top of the scrolling rows. Navigation bar insets keep
                    // them clear of the system bar.
                    Column(
                        modifier = Modifier
                            .navigationBarsPadding(start = true, end = true, bottom = true)
                            .padding(bottom = 20.dp)
                            .align(Alignment.BottomCenter)
                    ) {
                        SnackbarHost(snackbarHostState)
                        val saveText = stringResource(id = R.string.notification_settings_save)
                        // isEnabled compares the whole settings objects. Turning news on and then
                        // off again gives a copy equal to the stored settings, so the button
                        // becomes disabled again.
                        KiaButton(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp),
                            isLoading = notificationSettingsSave.isLoading(),
                            text = saveText,
                            isEnabled = settings != notificationSettings,
                            onClick = { send(SessionMsg.SaveNotificationSettings(settings)) }
                        )
                    }

                    // Keyed on the save state, so this runs again each time notificationSave
                    // changes. A loading state shows nothing, a Content state shows the success
                    // text, and a Failure shows its error message.
                    LaunchedEffect(notificationSettingsSave) {
                        if (notificationSettingsSave is Content) {
                            snackbarHostState.showSnackbar(context.getString(R.string.notification_settings_save_success))
                        } else if (notificationSettingsSave is Failure) {
                            // The Failure's value is read as ErrorWithMsg and turned into display
                            // text through message with the current context.
                            snackbarHostState.showSnackbar((notificationSettingsSave.value as ErrorWithMsg).message(context))
                        }
                    }
                }
            }
        }
    }
}

/**
 * One labelled switch row on the background colour. isFirst and isLast select the corner shape and
 * whether a divider follows the row.
 */
@Composable
private fun NotificationItem(
    modifier: Modifier = Modifier,
    text: String,
    checked: Boolean,
    onCheck: ((Boolean) -> Unit)?,
    isFirst: Boolean = false,
    isLast: Boolean = false
) {
    val color = C.background
    Surface(
        modifier = modifier,
        shape = when {
            isFirst && isLast -> RoundedCornerShape(16.dp)
            isFirst -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
            isLast -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
            else -> RectangleShape
        },
        color = color
    ) {
        Column {
            Row(
                modifier = modifier
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Weight 1f gives the label all width left over by the switch, so the switch stays
                // at the row's end. Long labels wrap to two lines and are then cut with an
                // ellipsis.
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    text = text,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = T.body1
                )
                // The switch shows the checked value it is given and reports taps through onCheck.
                // The screen turns each tap into a new copy of the edited settings. When checked,
                // the thumb uses the primary colour and the track is drawn at 0.2 alpha.
                Switch(
                    checked = checked,
                    onCheckedChange = onCheck,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = C.primary,
                        checkedTrackAlpha = .2f,
                    )
                )
            }
            // A divider inset by 16dp separates each row from the next one. The last row has none,
            // so no line appears above its rounded bottom edge.
            if (!isLast) KiaDivider(Modifier.padding(start = 16.dp))
        }
    }
}
