/*
 * Handles survey messages. Current and finished surveys are fetched as separate paged lists that
 * differ only in the status query value. A successful first page of each list clears that list's
 * own badge. MarkAsSeen adds an id to seenSurveyIds. ResetSurveys sets one of the two lists back
 * to null: the current list when msg.current is true, the finished list otherwise.
 */
package app.core.surveys

import app.send
import common.core.Json
import common.core.MutableAtom
import common.core.getNullList
import common.core.getNullLong
import common.core.getNullString
import common.core.getString
import common.core.intoList
import common.core.loadPage
import common.core.onSuccess
import common.core.update
import common.toFormattedDate
import core.AppState
import core.S
import core.authorizedHeaders
import core.currentSurveys
import core.finishedSurveys
import core.get
import core.ifSession
import core.kiaUrl
import core.session.ClearBadgeType
import core.session.SessionMsg
import okhttp3.OkHttpClient

/**
 * Shared by both list requests and by intoList.
 */
private const val pageSize = 20

/**
 * Current and finished surveys are paged apart; the first page of each clears its badge. Seen
 * survey ids are kept in the state (and stored per profile by the app).
 */
suspend fun MutableAtom<AppState>.updateSurvey(client: OkHttpClient, msg: SurveyMsg) = when (msg) {
    is SurveyMsg.GetCurrent -> ifSession { token ->
        loadPage(S.currentSurveys, intoList(pageSize) { page ->
            get(client, kiaUrl("surveys?status=CURRENT&current=$page&pageSize=$pageSize"), authorizedHeaders(token), ::parseSurveys)
                .onSuccess { if (page == 1) send(SessionMsg.ClearBadgeIfExits(ClearBadgeType.SURVEYS_CURRENT)) }
        })
    }

    is SurveyMsg.GetFinished -> ifSession { token ->
        loadPage(S.finishedSurveys, intoList(pageSize) { page ->
            get(client, kiaUrl("surveys?status=FINISHED&current=$page&pageSize=$pageSize"), authorizedHeaders(token), ::parseSurveys)
                .onSuccess { if (page == 1) send(SessionMsg.ClearBadgeIfExits(ClearBadgeType.SURVEYS_RESULT)) }
        })
    }

    is SurveyMsg.MarkAsSeen -> update { copy(seenSurveyIds = seenSurveyIds + msg.surveyId) }

    is SurveyMsg.ResetSurveys -> update { if (msg.current) copy(currentSurveys = null) else copy(finishedSurveys = null) }
}

/** data.surveys: id, name, description?, activeFrom?, activeTo? (ms), url? */
private fun parseSurveys(json: Json): List<Survey> =
    json["data"]["surveys"].getNullList().orEmpty().map {
        // activeTime joins whichever of activeFrom and activeTo are present with " - ", each
        // formatted as a date, and is null when neither is present. Example: only activeTo gives a
        // single date, while both give "from - to". A null surveys list gives an empty page.
        Survey(
            id = SurveyId(it["id"].getString()),
            name = it["name"].getString(),
            description = it["description"].getNullString(),
            activeTime = listOfNotNull(it["activeFrom"].getNullLong(), it["activeTo"].getNullLong())
                .takeIf { times -> times.isNotEmpty() }
                ?.joinToString(" - ") { time -> time.toFormattedDate() },
            url = it["url"].getNullString(),
        )
    }
