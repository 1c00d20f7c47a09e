/*
 * Handles every session message against the shared AppState atom: login and logout, profile and
 * settings loading, push subscription, badges and PIN checks. updateSession branches on the
 * message type. Most branches mark a field as Loading, run a network call through a worker, then
 * read value() again before writing the result, because the state can change while the call
 * suspends. Some effects are sent as follow-up messages rather than written directly, such as
 * agreeing to terms, unregistering push, clearing a badge and logging out. The private helpers
 * below build the requests from kiaUrl and token headers and parse the JSON replies into the
 * session models.
 */
package core.session

import android.content.SharedPreferences

import app.send

import common.core.ApiError
import common.core.Content
import common.core.Failure
import common.core.Json
import common.core.JsonBuilder
import common.core.RealWorker
import common.core.ResultsScope
import common.core.Loading
import common.core.MutableAtom
import common.core.Result
import common.core.Success
import common.core.Worker
import common.core.content
import common.core.get
import common.core.getBool
import common.core.getContentOrNull
import common.core.getDouble
import common.core.getFailureOrNull
import common.core.getNullBool
import common.core.getNullDouble
import common.core.getNullList
import common.core.getNullLong
import common.core.getNullString
import common.core.getString
import common.core.ifExists
import common.core.isLoading
import common.core.load
import common.core.loadOrUpdate
import common.core.onSuccess
import common.core.resultScope
import common.core.resultWorker
import common.core.update
import common.core.worker
import common.toFormattedDate
import common.toLocalDate

import core.AppState
import core.S
import core.authorizedHeaders
import core.badges
import core.canteenUrl
import core.get
import core.ifSession
import common.core.jsonBody
import core.kiaUrl
import core.loadSeenSurveyIds
import core.loadTermsAgreedUserIds
import core.patch
import core.post
import core.delete
import core.unauthorizedHeaders
import core.removeContacts
import core.removeLoginUserId
import core.session
import core.session.ClearBadgeType.*

import java.io.File
import java.util.Locale

import kotlinx.coroutines.delay

import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.RequestBody

/**
 * The init, check and reset PIN calls all add to one pinFailureCounter, and the check is >=, so
 * the third failure in a row, whichever calls it comes from, sends a logout.
 */
private const val MAX_NUMBER_OF_PIN_FAILURES = 3

/**
 * Runs one message to the end, suspending over network calls and the 4000 ms delays. It returns
 * nothing: every effect goes to the atom, the preferences, the two files, or a message passed to
 * send. The files and preferences are only used by the login and logout branches.
 */
suspend fun MutableAtom<AppState>.updateSession(
    client: OkHttpClient,
    msg: SessionMsg,
    preferences: SharedPreferences,
    paySlipsFolder: File,
    idCardFile: File
) {
    when (msg) {
        is SessionMsg.LogIn -> {
            // A LogIn that arrives while another is loading starts no second request. It still
            // reaches the delay and failure reset below.
            if (!value().session.isLoading()) {
                // Loading is written before the worker starts, which is what makes the guard above
                // catch a second message sent during the call.
                update { copy(session = Loading) }
                val result = resultWorker {
                    // Each `!` inside loginScope unwraps a Success or ends the scope with that
                    // Failure, so result holds either the whole Session or the first error from
                    // login, profile or settings.
                    resultScope { loginScope(this@resultWorker, client, preferences, msg) }
                }
                // A failure leaves every other field of the state as it was. A success replaces
                // the state entirely below, so badges, PIN results and the failure counter from
                // before do not carry over.
                when (result) {
                    is Failure -> {
                        update { copy(session = Failure(result.value)) }
                    }

                    is Success -> {
                        // The agreed-terms entry for this user id is recorded through its own
                        // message, which appends the id to termsUserIds.
                        send(SessionMsg.SaveAgreedTerms(msg.userId))
                        update {
                            // Seen survey ids are read for the logged-in profile id. Every other
                            // field but the agreed-terms ids and the taxes consent flag starts at
                            // its default.
                            AppState(
                                session = Content(result.value),
                                termsUserIds = termsUserIds,
                                taxesConsentSeen = taxesConsentSeen,
                                seenSurveyIds = preferences.loadSeenSurveyIds(result.value.profile.id)
                            )
                        }
                    }
                }
            }
            // Keep a login failure visible for a while before resetting it
            delay(4000)
            // Only a failure is cleared, so the next LogIn can run. A session that succeeded or
            // changed in the meantime is left alone.
            value().session
                .getFailureOrNull()
                ?.let {
                    update {
                        copy(
                            session = null,
                        )
                    }
                }
        }

        is SessionMsg.LogOut -> {
            (value().session.getContentOrNull())?.let { session ->
                if (msg.isManual) preferences.removeLoginUserId()
                // These run only when the session is Content; in any other state LogOut does
                // nothing. Contacts, the payslip folder and the ID card file are removed on every
                // logout, while the saved login user id is removed only when the logout is manual.
                preferences.removeContacts()
                paySlipsFolder.deleteRecursively()
                idCardFile.delete()

                // Unregistering uses the token and device id of the session being closed, taken
                // before the state is reset below.
                session.fcmSubscription?.deviceId
                    ?.let { deviceId -> send(SessionMsg.UnregisterPushToken(session.token, deviceId)) }

                // A fresh AppState keeps only the logout reason, the agreed-terms ids and the
                // taxes consent flag, so the session and every loaded value go back to their
                // defaults.
                update {
                    AppState(
                        logOutReason = msg.logOutReason,
                        termsUserIds = termsUserIds,
                        taxesConsentSeen = taxesConsentSeen,
                    )
                }
            }
        }

        is SessionMsg.ResetLogOutReason -> {
            // Clears the reason once it has been shown, so it does not show again.
            update { copy(logOutReason = null) }
        }

        is SessionMsg.SaveAgreedTerms -> {
            // The ids are carried over by both login and logout, so the agreement outlives the
            // session.
            update { copy(termsUserIds = termsUserIds + msg.userId) }
        }

        is SessionMsg.ConsentUnlock -> {
            // The block receives the session token from ifSession.
            ifSession { token ->
                val walletConsent = S.session.content.walletConsent
                // loadWalletConsent posts the consent. Its result goes into the session's
                // walletConsent, the field parseProfile sets to Content(Unit) when consent was
                // already given.
                load(walletConsent) {
                    client.loadWalletConsent(token)
                }
            }
        }

        is SessionMsg.RefreshProfile -> {
            // Without a session there is no token, so nothing is requested.
            val session = value().session.getContentOrNull() ?: return
            // The block returns a whole Session, written back to the session in state.
            loadOrUpdate(S.session) {
                // The profile call also returns the wallet consent marker. Both replace their
                // fields, while the token and every other field come from the session.
                val result = getProfile(client, session.token)
                when (result) {
                    is Failure -> result
                    is Success -> {
                        // consent is null when the server reports no digital payslip consent, and
                        // Content(Unit) when it reports consent.
                        val (profile, consent) = result.value
                        // The session as it is now: a token refreshed during the call is kept.
                        Success(
                            (this@updateSession.value().session.getContentOrNull() ?: session).copy(
                                profile = profile,
                                walletConsent = consent,
                            )
                        )
                    }
                }
            }
        }

        is SessionMsg.GetCanteenUrl -> {
            // The URL is stored at S.canteenUrl.
            ifSession { token ->
                val canteenUrl = S.canteenUrl
                // loadCanteenUrl reads data.url from the reply as a string.
                loadOrUpdate(canteenUrl) { client.loadCanteenUrl(token) }
            }
        }

        is SessionMsg.CheckPushToken -> {
            // The check runs only when the session already has a subscription, and its outcome is
            // not stored in the state.
            ifSession { token ->
                value().session.getContentOrNull()?.fcmSubscription?.let { subscription ->
                    worker { checkPush(client, token, subscription.deviceId) }
                        .onSuccess { }
                }
            }
        }

        is SessionMsg.RegisterPushToken -> {
            // The old subscription is removed from the state first, so no stale device id stays
            // while a new one is requested.
            ifSession { token ->
                value().session.getContentOrNull()?.let { session ->
                    update { copy(session = Content(session.copy(fcmSubscription = null))) }
                }

                // A token given in the message takes priority; otherwise one is fetched.
                val fcm = msg.fcmToken ?: getFCMToken()
                val uniqueId = getUniqueInstanceId()
                // The new subscription goes onto the session present after the call, keeping
                // changes made meanwhile. If there is no session by then, it is dropped.
                worker { getPushSubscription(client, token, fcm, uniqueId) }
                    ?.let { newSubscription ->
                        value().session.getContentOrNull()?.let { session ->
                            update { copy(session = Content(session.copy(fcmSubscription = newSubscription))) }
                        }
                    }
            }
        }
        is SessionMsg.UnregisterPushToken -> {
            // Uses the token carried in the message, not the current session, because LogOut sends
            // this while it resets the state.
            worker { unregisterPush(client, msg.token, msg.deviceId) }
        }
        is SessionMsg.GetBadges -> {
            ifSession { token ->
                val badges = S.badges

                // The result is stored at S.badges.
                loadOrUpdate(badges) {
                    client.loadBadges(token)
                }
            }
        }
        is SessionMsg.ClearBadge -> {
            // The server delete comes first. The local count is set to null only on success, so a
            // failed delete leaves the badge shown.
            ifSession { token ->
                worker { client.clearBadge(msg, token) }
                    .onSuccess { clearBadgeSuccess(msg) }
            }
        }
        is SessionMsg.ClearBadgeIfExits -> {
            ifSession {
                // A ClearBadge is sent only when that count is above zero, with null read as 0.
                // For example, chat = null or 0 sends nothing, while chat = 3 sends
                // ClearBadge(HARMONY_CHATS). Nothing is sent unless badges are loaded as Content.
                value().badges
                    .getContentOrNull()
                    ?.let { badges ->
                        when (msg.type) {
                            HARMONY_CHATS -> if ((badges.chat ?: 0) > 0) send(SessionMsg.ClearBadge(HARMONY_CHATS))
                            MY_SUGGESTIONS ->  if ((badges.suggestionMy ?: 0) > 0) send(SessionMsg.ClearBadge(MY_SUGGESTIONS))
                            ALL_SUGGESTIONS ->  if ((badges.suggestionAll ?: 0) > 0) send(SessionMsg.ClearBadge(ALL_SUGGESTIONS))
                            SURVEYS_CURRENT -> if ((badges.surveyCurrent ?: 0) > 0) send(SessionMsg.ClearBadge(SURVEYS_CURRENT))
                            SURVEYS_RESULT -> if ((badges.surveyFinished ?: 0) > 0) send(SessionMsg.ClearBadge(SURVEYS_RESULT))
                            RADIO -> if ((badges.radio ?: 0) > 0) send(SessionMsg.ClearBadge(RADIO))
                            PODCASTS -> if ((badges.podcast ?: 0)  > 0) send(SessionMsg.ClearBadge(PODCASTS))
                            EMPLOYEE_BENEFITS  -> if ((badges.benefits ?: 0)  > 0) send(SessionMsg.ClearBadge(EMPLOYEE_BENEFITS))
                            DISCOUNT  -> if ((badges.discount ?: 0)  > 0) send(SessionMsg.ClearBadge(DISCOUNT))
                            PHOTO_GALLERY  -> if ((badges.gallery ?: 0)  > 0) send(SessionMsg.ClearBadge(PHOTO_GALLERY))
                            VACANCY -> if ((badges.vacancy ?: 0) > 0) send(SessionMsg.ClearBadge(VACANCY))
                            NEWS ->  if ((badges.news ?: 0)  > 0) send(SessionMsg.ClearBadge(NEWS))
                            WALLET ->  if ((badges.wallet ?: 0)  > 0) send(SessionMsg.ClearBadge(WALLET))
                            CALENDAR ->  if ((badges.calendar ?: 0)  > 0) send(SessionMsg.ClearBadge(CALENDAR))
                        }
                    }
            }
        }
        is SessionMsg.SetBadge -> {
            // Raises one count by one locally, with no request. A null count becomes 1 and a count
            // of 4 becomes 5. If badges are not loaded as Content, nothing changes.
            value().badges
                .getContentOrNull()
                ?.let { badges ->
                    val newBadges = when (msg.type) {
                        HARMONY_CHATS -> badges.copy(chat = (badges.chat).plus(1))
                        MY_SUGGESTIONS -> badges.copy(suggestionMy = (badges.suggestionMy).plus(1))
                        ALL_SUGGESTIONS -> badges.copy(suggestionAll = (badges.suggestionAll).plus(1))
                        SURVEYS_CURRENT -> badges.copy(surveyCurrent = (badges.surveyCurrent).plus(1))
                        SURVEYS_RESULT -> badges.copy(surveyFinished = (badges.surveyFinished).plus(1))
                        RADIO -> badges.copy(radio = (badges.radio).plus(1))
                        PODCASTS -> badges.copy(podcast = (badges.podcast).plus(1))
                        EMPLOYEE_BENEFITS -> badges.copy(benefits = (badges.benefits).plus(1))
                        DISCOUNT -> badges.copy(discount = (badges.discount).plus(1))
                        PHOTO_GALLERY -> badges.copy(gallery = (badges.gallery).plus(1))
                        VACANCY -> badges.copy(vacancy = (badges.vacancy).plus(1))
                        NEWS -> badges.copy(news = (badges.news).plus(1))
                        WALLET -> badges.copy(wallet = (badges.wallet).plus(1))
                        CALENDAR -> badges.copy(calendar = (badges.calendar).plus(1))
                    }
                    // Only the badges field is replaced; the other fields of the state are kept.
                    update {
                        val content = Content(newBadges)
                        copy(badges = content)
                    }
                }
        }

        is SessionMsg.SaveNotificationSettings -> {
            // A save needs a session, and a second save while one is loading is ignored.
            val session = value().session.getContentOrNull() ?: return
            if (session.notificationSave.isLoading()) return

            // The Loading marker is stored inside the session, next to the settings it belongs to.
            update { copy(session = Content(session.copy(notificationSave = Loading))) }
            val result = resultWorker {
                val url: HttpUrl = kiaUrl("notification-settings")
                val headers: Headers = session.token.authorizedHeaders()
                val body: RequestBody = jsonBody(msg.toJson())
                // The reply body is not parsed: on success the settings that were sent become the
                // result.
                patch(client, url, body, headers) { msg.settings }
            }
            // The session is read again after the call. If it is gone, the result is dropped and
            // the delay below is skipped; otherwise the result is written onto the session as it
            // is now, keeping changes made during the request.
            val updated = value().session.getContentOrNull() ?: return
            when (result) {
                is Failure -> {
                    update { copy(session = Content(updated.copy(notificationSave = Failure(result.value)))) }
                }

                is Success -> {
                    // The saved settings replace the stored ones only on success, so a failed save
                    // leaves the previous notificationSettings in place.
                    update { copy(session = Content(updated.copy(notificationSettings = result.value, notificationSave = Content(Unit)))) }
                }
            }
            // Keep the save result visible for a while before clearing it
            delay(4000)

            // Only notificationSave is reset, and only if a session still exists after the delay.
            value().session.getContentOrNull()?.let { current ->
                update { copy(session = Content(current.copy(notificationSave = null))) }
            }
        }
        is SessionMsg.InitPin -> {
            // A second InitPin while one is loading is ignored.
            ifSession { token ->
                if (value().initPin.isLoading()) return@ifSession

                // Setting Loading here makes that guard hold for the rest of the call.
                update { copy(initPin = Loading) }
                val result = resultWorker { client.initPinResult(token, msg) }
                when (result) {
                    is Failure -> {
                        // The failure counter is shared with CheckPin and ResetPin. For example,
                        // one failed check followed by two failed inits reaches 3 and logs out.
                        update { copy(initPin = Failure(result.value), pinFailureCounter = pinFailureCounter.inc()) }
                        if (value().pinFailureCounter >= MAX_NUMBER_OF_PIN_FAILURES) {
                            // The logout is built with false and the error from this failure.
                            send(SessionMsg.LogOut(false, result.value.error))
                        }
                    }

                    is Success -> update { copy(initPin = Content(Unit), pinFailureCounter = 0) }
                }
            }
        }

        is SessionMsg.CheckPin -> {
            // Same flow as InitPin, storing the result in pinCheckWithPaySlip.
            ifSession { token ->
                if (value().pinCheckWithPaySlip.isLoading()) return@ifSession

                update { copy(pinCheckWithPaySlip = Loading) }
                // The PIN travels in the request headers, not in the body.
                val result = resultWorker { client.checkPinResult(token, msg) }
                when (result) {
                    is Failure -> {
                        update { copy(pinCheckWithPaySlip = Failure(result.value), pinFailureCounter = pinFailureCounter.inc()) }
                        if (value().pinFailureCounter >= MAX_NUMBER_OF_PIN_FAILURES) {
                            send(SessionMsg.LogOut(false, result.value.error))
                        }
                    }

                    is Success -> update { copy(pinCheckWithPaySlip = Content(result.value), pinFailureCounter = 0) }
                }
            }
        }

        is SessionMsg.ResetPin -> {
            // Same flow again, storing the result in resetPin, and a success also resets the
            // shared counter to 0.
            ifSession { token ->
                if (value().resetPin.isLoading()) return@ifSession

                update { copy(resetPin = Loading) }
                val result = resultWorker { client.resetPinResult(token, msg) }
                when (result) {
                    is Failure -> {
                        update { copy(resetPin = Failure(result.value), pinFailureCounter = pinFailureCounter.inc()) }
                        if (value().pinFailureCounter >= MAX_NUMBER_OF_PIN_FAILURES) {
                            send(SessionMsg.LogOut(false, result.value.error))
                        }
                    }

                    is Success -> update { copy(resetPin = Content(result.value), pinFailureCounter = 0) }
                }
            }
        }

        is SessionMsg.PinStateReset -> {
            // The screens send this once they have shown a result, so it is not shown again on the
            // next entry. The failure counter stays: only a success clears it, so three wrong PINs
            // in a row still log out.
            update { copy(initPin = null, resetPin = null, pinCheckWithPaySlip = null) }
        }
    }
}

/**
 * Sends an authorized GET to the profile endpoint and parses the reply with parseProfile,
 * returning the profile together with the consent marker.
 */
private fun Worker.getProfile(client: OkHttpClient, token: Token): Result<ApiError, Pair<Profile, Content<Unit>?>> {
    return get(
        client,
        kiaUrl("profile"),
        token.authorizedHeaders(),
    ) { json -> parseProfile(json) }
}

/**
 * Called during login, with the token just received.
 */
private fun Worker.getNotificationSettings(
    client: OkHttpClient,
    token: Token,
): Result<ApiError, NotificationSettings> {
    return get(
        client,
        kiaUrl("notification-settings"),
        token.authorizedHeaders(),
    ) { json -> parseNotificationSettings(json) }
}

// Increments a nullable counter, starting at 1 when there is none yet
private fun Int?.plus(another: Int): Int = this?.plus(another) ?: 1

/**
 * Reads everything under the top-level data object. The name joins the first and last names, each
 * run through capitalize, so "anna" and "novak" give "Anna Novak". Optional fields become null
 * when absent, and hasHashedPin defaults to false.
 */
fun parseProfile(json: Json): Pair<Profile, Content<Unit>?> {
    val data = json.get("data")
    val profile = Profile(
        id = ProfileId(data.get("id").getString()),
        uid = data.get("uid").getString(),
        name = "${data.get("firstName").getString().capitalize()} ${data.get("lastName").getString().capitalize()}",
        email = data.get("email").getNullString(),
        hasHashedPin = data.get("hasHashedPin").getNullBool() ?: false,
        phone = data.get("mobilePhone").getNullString(),
        department = data.get("department").getNullString(),
        photoUrl = data.get("photo").getNullString(),
        hireDate = data.get("hireDate").getNullLong()?.toLocalDate(),
        vacationDays = data.get("vacationDays").ifExists { parseAvailableDays(it) },
        doctorDays = data.get("doctorVisits").ifExists { parseAvailableDays(it) },
        accompanyDays = data.get("accompanyFamilyMemberDays").ifExists { parseAvailableDays(it) },
        overtime = data.get("cumulatedOvertime").getNullDouble(),
        flexiStatus = data.get("flexi").ifExists { parseFlexi(it) },
    )
    // A true flag becomes Content(Unit) and a false one becomes null, the shape the session's
    // walletConsent field uses.
    val consent = data
        .get("digitalPaySlipDeliveryConsent")
        .getBool()
        .takeIf { it }
        ?.let { Content(Unit) }
    return Pair(profile, consent)
}

/**
 * Changes only the first character, and only when it is lowercase, title-casing it in the default
 * locale. So "ana" becomes "Ana", "ANA" stays as it is, and an empty string stays empty.
 */
fun String.capitalize() = replaceFirstChar {
    if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
}

/**
 * Both values are read as doubles.
 */
private fun parseAvailableDays(json: Json): AvailableDays {
    return AvailableDays(
        total = json.get("total").getDouble(),
        remaining = json.get("remaining").getDouble(),
    )
}

/**
 * The access token and the refresh token are read with getString and nothing replaces them.
 * isAdministrator defaults to false and roles to an empty list, and each role is read as a string.
 */
private fun parseLoginResponse(json: Json): LoginResponse {
    val data = json.get("data")
    return LoginResponse(
        token = Token(data.get("accessToken").getString()),
        refreshToken = RefreshToken(data.get("refreshToken").getString()),
        isAdmin = data.get("user").get("isAdministrator").getNullBool() ?: false,
        roles = data.get("user").get("roles").getNullList()?.map { it.getString() } ?: emptyList(),
    )
}

/**
 * A null object gives no status. A missing status or hours value becomes an empty string, and
 * calculationDate is read as a number and formatted as dd.MM.yyyy.
 */
private fun parseFlexi(json: Json?): FlexiStatus? {
    if (json == null) return null
    return FlexiStatus(
        flexiTimeStatus = json.get("flexiTimeStatus").getNullString() ?: "",
        calculationDate = json.get("calculationDate").getNullLong()?.toFormattedDate("dd.MM.yyyy") ?: "",
        isNegativeFlexiTimeStatus = json.get("isNegativeFlexiTimeStatus").getBool(),
        hoursRemaining = json.get("hoursRemaining").getNullString() ?: "",
    )
}

/**
 * Every missing or null flag defaults to false. The JSON key "employeeBenefits" fills the benefits
 * field.
 */
private fun parseNotificationSettings(json: Json): NotificationSettings {
    val data = json.get("data")
    return NotificationSettings(
        payroll = data.get("payroll").getNullBool() ?: false,
        chat = data.get("chat").getNullBool() ?: false,
        calendar = data.get("calendar").getNullBool() ?: false,
        news = data.get("news").getNullBool() ?: false,
        photoGallery = data.get("photoGallery").getNullBool() ?: false,
        discount = data.get("discount").getNullBool() ?: false,
        survey = data.get("survey").getNullBool() ?: false,
        suggestion = data.get("suggestion").getNullBool() ?: false,
        vacancy = data.get("vacancy").getNullBool() ?: false,
        benefits = data.get("employeeBenefits").getNullBool() ?: false,
        podcasts = data.get("podcasts").getNullBool() ?: false,
        radios = data.get("radios").getNullBool() ?: false,
    )
}

/**
 * Logs in, then loads the profile and the notification settings with the new token. The first
 * failure ends the scope.
 */
private fun ResultsScope<ApiError>.loginScope(
    worker: Worker,
    client: OkHttpClient,
    preferences: SharedPreferences,
    msg: SessionMsg.LogIn,
): Session {
    // The credentials go in the JSON body with unauthorized headers, because there is no token
    // yet.
    val login = !worker.post(
        client,
        kiaUrl("auth/login"),
        jsonBody {
            "userID" .. msg.userId
            "password" .. msg.password
        },
        unauthorizedHeaders(),
        ::parseLoginResponse,
    )
    // The profile and settings calls use the token from this login, not any stored session.
    val (profile, consent) = !worker.getProfile(client, login.token)
    val settings = !worker.getNotificationSettings(client, login.token)
    // No push subscription yet: it is set later by RegisterPushToken.
    return Session(
        token = login.token,
        refreshToken = login.refreshToken,
        isAdmin = login.isAdmin,
        roles = login.roles,
        walletConsent = consent,
        profile = profile,
        notificationSettings = settings,
        fcmSubscription = null,
    )
}

/** Gives the consent to receive payslips digitally. */
private fun OkHttpClient.loadWalletConsent(token: Token): Result<ApiError, Unit> =
    RealWorker.post(this, kiaUrl("wallet/consent"), jsonBody { }, authorizedHeaders(token)) { }

/** data.url: the canteen's menu page. */
private fun OkHttpClient.loadCanteenUrl(token: Token): Result<ApiError, String> =
    RealWorker.get(this, kiaUrl("canteen"), authorizedHeaders(token)) { it["data"]["url"].getString() }

/**
 * Sends an authorized GET to the badges endpoint and parses the reply with parseBadges.
 */
private fun OkHttpClient.loadBadges(token: Token): Result<ApiError, Badges> =
    RealWorker.get(this, kiaUrl("badges"), authorizedHeaders(token), ::parseBadges)

/**
 * The badge type's enum name forms the path, so HARMONY_CHATS calls badges/HARMONY_CHATS.
 */
private fun OkHttpClient.clearBadge(msg: SessionMsg.ClearBadge, token: Token): Result<ApiError, Unit> =
    RealWorker.delete(this, kiaUrl("badges/${msg.type.name}"), authorizedHeaders(token)) { }

/** The cleared badge disappears at once, without reloading all badges. */
private fun MutableAtom<AppState>.clearBadgeSuccess(msg: SessionMsg.ClearBadge) = update {
    // If badges are not loaded as Content, the field is left as it was.
    copy(badges = badges.getContentOrNull()?.let { badges ->
        Content(
            when (msg.type) {
                HARMONY_CHATS -> badges.copy(chat = null)
                MY_SUGGESTIONS -> badges.copy(suggestionMy = null)
                ALL_SUGGESTIONS -> badges.copy(suggestionAll = null)
                SURVEYS_CURRENT -> badges.copy(surveyCurrent = null)
                SURVEYS_RESULT -> badges.copy(surveyFinished = null)
                RADIO -> badges.copy(radio = null)
                PODCASTS -> badges.copy(podcast = null)
                EMPLOYEE_BENEFITS -> badges.copy(benefits = null)
                DISCOUNT -> badges.copy(discount = null)
                PHOTO_GALLERY -> badges.copy(gallery = null)
                VACANCY -> badges.copy(vacancy = null)
                NEWS -> badges.copy(news = null)
                WALLET -> badges.copy(wallet = null)
                CALENDAR -> badges.copy(calendar = null)
            }
        )
    } ?: badges)
}

/** The same keys as the settings are read with. */
private fun SessionMsg.SaveNotificationSettings.toJson(): JsonBuilder.() -> Unit = {
    "payroll" .. settings.payroll
    "chat" .. settings.chat
    "calendar" .. settings.calendar
    "news" .. settings.news
    "photoGallery" .. settings.photoGallery
    "discount" .. settings.discount
    "survey" .. settings.survey
    "suggestion" .. settings.suggestion
    "vacancy" .. settings.vacancy
    "employeeBenefits" .. settings.benefits
    "podcasts" .. settings.podcasts
    "radios" .. settings.radios
}

/** Sets the first PIN: the temporary passcode the user was given, and the new PIN. */
private fun OkHttpClient.initPinResult(token: Token, msg: SessionMsg.InitPin): Result<ApiError, Unit> =
    RealWorker.post(this, kiaUrl("pin"), jsonBody {
        "temporaryPin" .. msg.initialPin
        "pin" .. msg.newPin
    }, authorizedHeaders(token)) { }

/** The server answers 403 to a wrong PIN. */
private fun OkHttpClient.checkPinResult(token: Token, msg: SessionMsg.CheckPin): Result<ApiError, Unit> =
    RealWorker.post(this, kiaUrl("pin/check"), jsonBody { }, authorizedHeaders(token, msg.pin)) { }

/** A new PIN, authorized by the user's login credentials. */
private fun OkHttpClient.resetPinResult(token: Token, msg: SessionMsg.ResetPin): Result<ApiError, Unit> =
    RealWorker.post(this, kiaUrl("pin/reset"), jsonBody {
        "userID" .. msg.credentials.name
        "password" .. msg.credentials.password
        "pin" .. msg.newPin
    }, authorizedHeaders(token)) { }
