/*
 * Turns album messages into paged, authorized server requests and stores the parsed results in app
 * state. Each branch builds a loader that fetches page n of pageSize items and parses it, then
 * loadPage writes into the album list or the entry for msg.id.
 */
package app.core.photoalbums

import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.getInt
import common.core.getNullList
import common.core.getNullString
import common.core.getString
import common.core.intoList
import common.core.loadPage
import common.core.onSuccess

import core.AppState
import core.S
import core.get
import core.ifSession
import core.kiaUrl
import core.authorizedHeaders
import core.photoAlbumDetail
import core.photoAlbums
import core.session.ClearBadgeType
import core.session.SessionMsg
import app.send
import zoom.at

import okhttp3.OkHttpClient

/**
 * The same value goes into the pageSize query parameter and into intoList, so the two agree; page
 * 2 asks for current=2&pageSize=20.
 */
private const val pageSize: Int = 20

suspend fun MutableAtom<AppState>.updatePhotoAlbums(
  client: OkHttpClient,
  msg: PhotoAlbumMsg
) = when (msg) {
  is PhotoAlbumMsg.GetAlbums -> ifSession { token ->
    val loader = intoList(pageSize) { page: Int ->
      get(
        client,
        kiaUrl("galleries/albums?current=$page&pageSize=${pageSize}"),
        authorizedHeaders(token),
        ::parseAlbums
      ).onSuccess {
        // Loading the first page clears the photo gallery badge.
        if (page == 1) send(SessionMsg.ClearBadge(ClearBadgeType.PHOTO_GALLERY))
      }
    }
    loadPage(S.photoAlbums, loader)
  }
  is PhotoAlbumMsg.GetAlbum -> ifSession { token ->
    val loader = intoList(pageSize) { page: Int ->
      get(
        client,
        kiaUrl("galleries/albums/${msg.id.value}/photos?current=$page&pageSize=${pageSize}"),
        authorizedHeaders(token),
        ::parseAlbum
      )
    }
    // Photos are stored under this album's id, apart from the album list.
    loadPage(S.photoAlbumDetail at msg.id, loader)
  }
}

/**
 * A missing or null albums array yields an empty list; cover may be null, and photoCount becomes
 * count.
 */
private fun parseAlbums(json: Json) =
  json["data"]["albums"].getNullList()
    ?.map {
      PhotoAlbum(
        id = PhotoAlbumId(it["id"].getString()),
        name = it["name"].getString(),
        cover = it["cover"].getNullString(),
        count = it["photoCount"].getInt()
      )
    }
    ?: emptyList()


/**
 * Keeps only each photo's url string; a missing photos array gives an empty list.
 */
private fun parseAlbum(json: Json) =
  json["data"]["photos"].getNullList()
    ?.map { it["url"].getString() }
    ?: emptyList()
