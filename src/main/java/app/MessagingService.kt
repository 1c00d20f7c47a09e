/*
 * Turns Firebase push messages into tappable system notifications and forwards new push tokens to
 * the session. Messages are handled only while the session is in content state and come from the
 * expected sender. The payload's "module" value, plus an optional "itemID", picks a Screen. That
 * screen becomes a deeplink Uri, and the notification's PendingIntent opens MainActivity with
 * ACTION_VIEW on it. Posting goes through notify, defined alongside the notification channel
 * setup.
 */
package app

import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import app.core.benefits.BenefitId
import app.core.chat.ChatId
import app.core.discounts.DiscountId
import app.core.photoalbums.PhotoAlbumId
import app.core.suggestions.SuggestionId
import app.core.vacancies.VacancyId
import app.ui.audio.AudioTab
import app.ui.suggestions.SuggestionTab
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import common.UnknownPushException
import common.core.isContent
import common.logToCrashlytics
import core.news.NewsId
import core.session.ClearBadgeType
import core.session.SessionMsg
import sk.tormefen.emp.app.R
import ui.MainActivity
import ui.Screen
import ui.toDeeplinkUri

class MessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(msg: RemoteMessage) {
        super.onMessageReceived(msg)

        // A push that arrives while the session is not in content state is dropped without any
        // notification.
        if (appState.value().session.isContent()) {
            // Only pushes from the app's own sender are handled
            if (msg.senderId == "YOUR_FCM_SENDER_ID") {
                val id = msg.data["itemID"]
                // Missing title or message keys fall back to the app name and a generic
                // notification string.
                val title = msg.data["title"] ?: getString(R.string.app_name)
                val message = msg.data["message"] ?: getString(R.string.notification_message)
                // Modules with a detail screen use itemID when it is present and fall back to the
                // list route otherwise: "NEWS" with itemID "7" gives NewsDetail(NewsId("7")), and
                // without it gives Screen.News.route. An unknown module is logged and yields null,
                // so nothing is shown.
                val uri = when(msg.data["module"]) {
                    "NEWS" -> id?.let { Screen.NewsDetail(NewsId(it)) } ?: Screen.News.route
                    "VACANCY" -> id?.let { Screen.VacancyDetail(VacancyId(it)) } ?: Screen.Vacancies.route
                    "DISCOUNT" -> id?.let { Screen.DiscountDetail(DiscountId(it)) } ?: Screen.Discounts.route
                    "SUGGESTION_RESOLVED" -> Screen.Suggestions(SuggestionTab.My)
                    "SUGGESTION_NEW" -> id?.let { Screen.SuggestionDetail(SuggestionId(it)) } ?: Screen.Suggestions.route
                    "SUGGESTION_CHAT_RESPONSE" -> id?.let { Screen.ChatThread(ChatId(it)) } ?: Screen.Suggestions.route
                    "CALENDAR" -> id?.let { Screen.NewsDetail(NewsId(it)) } ?: Screen.Calendar.route
                    "SURVEY" -> Screen.Surveys.route
                    "EMPLOYEE_BENEFITS" -> id?.let { Screen.BenefitDetail(BenefitId(it)) } ?: Screen.BenefitCategories.route
                    "WALLET" -> Screen.PaySlips.route
                    "PHOTO_GALLERY" -> id?.let { Screen.PhotoAlbumDetail(PhotoAlbumId(it)) } ?: Screen.PhotoAlbums.route
                    "PODCASTS" -> Screen.Audio(AudioTab.Podcast)
                    "RADIOS" -> Screen.Audio(AudioTab.Radio)
                    "HARMONY_CHAT" -> Screen.Harmony.route
                    "API_ADMIN_HARMONY_CHAT" -> {
                        // The Harmony chats badge is set only when itemID is present, before the
                        // admin chat screen is chosen.
                        id?.let { send(SessionMsg.SetBadge(ClearBadgeType.HARMONY_CHATS)) }
                        id?.let { Screen.AdminHarmonyChat(null, null, null, ChatId(it)) } ?: Screen.Harmony.route
                    }
                    else -> { UnknownPushException(msg.data["module"].toString()).logToCrashlytics(); null }
                }?.toDeeplinkUri?.let(Uri::parse)
                // A null uri posts nothing. PendingIntents that differ only in extras are merged,
                // but the intent data differs per deeplink, so each target gets its own intent.
                // FLAG_IMMUTABLE is required by newer Android versions.
                uri?.let { notify(this, title, message,
                    PendingIntent.getActivity(this, 0, Intent(Intent.ACTION_VIEW, it, this, MainActivity::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)) }
            }
        }
    }

    /**
     * Each refreshed token is sent to the session for registration, whatever the session state.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        send(SessionMsg.RegisterPushToken(token))
    }
}
