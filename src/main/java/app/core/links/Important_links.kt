/*
 * Loads pages of important-link categories from the important-links endpoint into S.links. For
 * GetLinks, updateLinks runs inside ifSession, whose token builds the authorized headers. It hands
 * loadPage a fetcher from intoList that requests page current and parses the reply with
 * parseLinkCategories. Parsing reads data.importantLinks; if that is absent, the page is empty. A
 * missing links array gives a category with no links, and a link url may be null.
 */
package app.core.links

import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.ifExists
import common.core.intoList
import common.core.list
import common.core.loadPage
import common.core.nullList
import common.core.nullString
import common.core.string

import core.AppState
import core.S
import core.authorizedHeaders
import core.get
import core.ifSession
import core.kiaUrl
import core.links

import okhttp3.OkHttpClient

/**
 * Sent as the query's pageSize and also given to intoList, so both always use the same number.
 */
private const val pageSize = 20

/**
 * The when is used as the result and covers the sealed LinksMsg, so a new message needs a branch
 * here.
 */
suspend fun MutableAtom<AppState>.updateLinks(
    client: OkHttpClient,
    msg: LinksMsg
) = when (msg) {
    is LinksMsg.GetLinks -> ifSession { token ->
        loadPage(
            S.links,
            intoList(pageSize) { current ->
                get(
                    client,
                    kiaUrl("important-links?current=$current&pageSize=$pageSize"),
                    authorizedHeaders(token),
                    ::parseLinkCategories
                )
            }
        )
    }
}

// Categories without any links are kept, so the full-page test and the next page's number count
// every category of the page; the screen leaves them out.
private fun parseLinkCategories(json: Json): List<LinkCategory> =
    json.get("data").get("importantLinks").ifExists { categoriesJson ->
        categoriesJson.list.map { json ->
            json.get("links")
                .nullList.orEmpty().map { linkJson ->
                    Link(
                        linkJson.get("name").string,
                        linkJson.get("url").nullString
                    )
                }
                .let { links ->
                    LinkCategory(
                        json.get("category").get("name").string,
                        links
                    )
                }
        }
    }.orEmpty()
