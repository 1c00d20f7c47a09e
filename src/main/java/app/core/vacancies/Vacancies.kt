/*
 * Loads vacancies and sends the user's interest. GetVacancies fetches pages and parses each item
 * inline. GetVacancyDetail loads one VacancyDetail stored under its id. SendInterest posts the new
 * flag and writes the reply into that stored detail's hasInterest. Because hasInterest is held as
 * Content inside the detail, loadOrUpdate can target that one field through the lens.
 */
package app.core.vacancies

import common.core.Json
import common.core.MutableAtom
import common.core.Content
import common.core.content
import common.core.getBool
import common.core.getNullList
import common.core.getNullLong
import common.core.getNullString
import common.core.getString
import common.core.intoList
import common.core.jsonBody
import common.core.loadOrUpdate
import common.core.loadPage
import common.text
import common.toFormattedDate
import core.AppState
import core.S
import core.authorizedHeaders
import core.get
import core.ifSession
import core.kiaUrl
import core.post
import core.vacancies
import core.vacancyDetails
import okhttp3.OkHttpClient
import zoom.at

/**
 * Shared by the page query and intoList.
 */
private const val pageSize = 20

/**
 * Vacancies are paged; a detail is loaded by id; SendInterest stores the user's interest and the
 * detail then shows the server's answer.
 */
suspend fun MutableAtom<AppState>.updateVacancy(client: OkHttpClient, msg: VacancyMsg) = when (msg) {
    is VacancyMsg.GetVacancies -> ifSession { token ->
        loadPage(S.vacancies, intoList(pageSize) { page ->
            get(client, kiaUrl("vacancies?current=$page&pageSize=$pageSize"), authorizedHeaders(token)) { json ->
                json["data"]["vacancies"].getNullList().orEmpty().map {
                    // Absent optional fields become empty text rather than null. startDate is
                    // formatted only when the server sends one.
                    Vacancy(
                        id = VacancyId(it["id"].getString()),
                        name = it["name"].getString(),
                        category = text(it["category"].getNullString().orEmpty()),
                        startDate = text(it["startDate"].getNullLong()?.toFormattedDate().orEmpty()),
                        salary = text(it["salary"].getNullString().orEmpty()),
                        isInternal = it["isInternal"].getBool(),
                        hasInterest = it["hasInterest"].getBool(),
                    )
                }
            }
        })
    }

    is VacancyMsg.GetVacancyDetail -> ifSession { token ->
        loadOrUpdate(S.vacancyDetails at msg.vacancyId) {
            get(client, kiaUrl("vacancies/${msg.vacancyId.value}"), authorizedHeaders(token), ::parseVacancyDetail)
        }
    }

    is VacancyMsg.SendInterest -> ifSession { token ->
        loadOrUpdate((S.vacancyDetails at msg.vacancyId).content.hasInterest) {
            // The body carries the requested flag, but the value stored is data.hasInterest from
            // the reply, not msg.hasInterest.
            post(client, kiaUrl("vacancies/${msg.vacancyId.value}/interest"), jsonBody { "hasInterest" .. msg.hasInterest }, authorizedHeaders(token)) {
                it["data"]["hasInterest"].getBool()
            }
        }
    }
}

/**
 * The fields it shares with the list items are read the same way. publishedDate stays a plain
 * String, and hasInterest starts as Content so that SendInterest has a field to update.
 */
private fun parseVacancyDetail(json: Json): VacancyDetail = json["data"].let {
    VacancyDetail(
        id = VacancyId(it["id"].getString()),
        name = it["name"].getString(),
        category = text(it["category"].getNullString().orEmpty()),
        startDate = text(it["startDate"].getNullLong()?.toFormattedDate().orEmpty()),
        publishedDate = it["publishedAt"].getNullLong()?.toFormattedDate().orEmpty(),
        salary = text(it["salary"].getNullString().orEmpty()),
        description = text(it["description"].getNullString().orEmpty()),
        requirements = text(it["requirements"].getNullString().orEmpty()),
        perks = text(it["perks"].getNullString().orEmpty()),
        location = text(it["location"].getNullString().orEmpty()),
        url = it["url"].getNullString(),
        isInternal = it["isInternal"].getBool(),
        hasInterest = Content(it["hasInterest"].getBool()),
    )
}
