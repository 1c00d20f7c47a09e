/*
 * Turns audio messages into state changes. The radio and podcast messages fetch one page at a time
 * with the session token and parse each item into a Record. After a successful first page they
 * post a badge-clearing message back through send. The player messages touch only audioPlayer or
 * audioPlayerError.
 */
package app.core.audio

import app.send
import common.core.Json
import common.core.MutableAtom
import common.core.getNullList
import common.core.getNullString
import common.core.getLong
import common.core.getString
import common.core.intoList
import common.core.loadPage
import common.core.onSuccess
import common.core.update
import common.toLocalDate
import core.AppState
import core.S
import core.authorizedHeaders
import core.get
import core.ifSession
import core.kiaUrl
import core.podcasts
import core.radios
import core.session.ClearBadgeType
import core.session.SessionMsg
import okhttp3.OkHttpClient

/**
 * One value serves both the pageSize query parameter and intoList, so the request and the paging
 * helper use the same size.
 */
private const val pageSize = 20

/**
 * Radios and podcasts are paged lists (their first page clears their badge); the player service
 * reports its state and errors here, and a new play position becomes a SeekTo for the service.
 */
suspend fun MutableAtom<AppState>.updateAudio(client: OkHttpClient, msg: AudioMsg) = when (msg) {
    is AudioMsg.GetRadios -> ifSession { token ->
        loadPage(S.radios, intoList(pageSize) { page ->
            get(client, kiaUrl("radios?current=$page&pageSize=$pageSize"), authorizedHeaders(token)) { json ->
                json["data"]["radios"].getNullList().orEmpty().map {
                    // A null radios list becomes an empty page. The description is optional; id,
                    // name, url and publishedAt are read as required.
                    Record.Radio(RadioId(it["id"].getString()), it["name"].getString(), it["description"].getNullString(), it.url(), it.publishedAt())
                }
            }.onSuccess { if (page == 1) send(SessionMsg.ClearBadgeIfExits(ClearBadgeType.RADIO)) }
        })
    }

    is AudioMsg.GetPodcasts -> ifSession { token ->
        loadPage(S.podcasts, intoList(pageSize) { page ->
            get(client, kiaUrl("podcasts?current=$page&pageSize=$pageSize"), authorizedHeaders(token)) { json ->
                json["data"]["podcasts"].getNullList().orEmpty().map {
                    Record.Podcast(PodcastId(it["id"].getString()), it["name"].getString(), it["description"].getNullString(), it.url(), it.publishedAt())
                }
            }.onSuccess { if (page == 1) send(SessionMsg.ClearBadgeIfExits(ClearBadgeType.PODCASTS)) }
        })
    }

    is AudioMsg.ChangePlayPosition -> update {
        // Without a current player there is nothing to seek, so audioPlayer stays null. Otherwise
        // the record and duration are kept and only the position is new. Example: msg.position 120
        // on a player whose duration is 300 gives SeekTo(record, 300, 120).
        copy(audioPlayer = audioPlayer?.let { SeekTo(it.record, it.duration, msg.position) })
    }

    is AudioMsg.SetPlayerError -> update { copy(audioPlayerError = AudioPlayerError(msg.message)) }

    is AudioMsg.SetPlayerState -> update { copy(audioPlayer = msg.state) }
}

private fun Json.url(): String = this["url"].getString()

private fun Json.publishedAt() = this["publishedAt"].getLong().toLocalDate()
