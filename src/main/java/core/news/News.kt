/*
 * Turns news messages into changes of the shared app state, and turns the server's JSON into news
 * lists, details and content blocks. Each category keeps its own paged list in S.news, keyed by
 * category id, and each detail is stored under its news id. The first page of a category can also
 * reload the category list, which is stored through the deferred change. A favourite toggle writes
 * the server's answer into favoriteNews. On failure it shows a timed error instead.
 */
package core.news

import android.text.Html
import app.core.photoalbums.PhotoAlbumId
import common.Text
import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.jsonBody
import common.core.Failure
import common.core.Json
import common.core.MutableAtom
import common.core.Result
import common.core.Success
import common.core.Worker
import common.core.bool
import common.core.get
import common.core.ifExists
import common.core.intoList2
import common.core.list
import common.core.loadOrUpdate
import common.core.loadPageDeferred
import common.core.long
import common.core.nonEmptyList
import common.core.nullInt
import common.core.nullList
import common.core.nullString
import common.core.par1
import common.core.resultWorker
import common.core.string
import common.core.update
import common.format
import common.prefixHtmlListItems
import common.text
import common.toAnnotatedString
import common.toFormattedDate
import common.toLocalDateTime
import core.AppState
import core.S
import core.authorizedHeaders
import core.get
import core.ifSession
import core.kiaUrl
import core.news
import core.newsDetail
import core.param
import core.post
import core.session.Token
import gr.Selected
import gr.addAndTrySelect
import java.time.Period
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import sk.tormefen.emp.app.R

/**
 * Used both as the pageSize query value and as the page length handed to intoList2, so the two
 * agree.
 */
private const val pageSize = 20

/**
 * The negative ids of this and the favourite category exist only on the client, and getNews never
 * sends them as a categoryID.
 */
val defaultNewsCategory = Category(
	name = text(R.string.news_category_all),
	id = CategoryId(-1),
)

val favoriteNewsCategory = Category(
	name = text(R.string.news_category_favorite),
	id = CategoryId(-2),
)

suspend fun MutableAtom<AppState>.updateNews(
	client: OkHttpClient,
	msg: NewsMsg,
) {
	when (msg) {
		is NewsMsg.GetNews -> {
			ifSession { token ->
				val filters = value().newsFilters
				val filter = filters.selected
				// Each category id has its own list ref, so switching filters keeps pages already
				// loaded for other categories.
				val current = S.news.get(filter.id)
				loadPageDeferred(
					ref = current,
					step = intoList2(
						pageSize,
						newsPageLoader(
							filter = filter,
							// Only the two client-side categories are known before the first load.
							refreshCategories = msg.refreshCategories || filters.items.size <= 2,
							client = client,
							token = token,
						),
					),
				)
			}
		}

		is NewsMsg.SetFilter -> {
			// Replaces the whole selection, items included; it loads no pages itself.
			update { copy(newsFilters = msg.selected) }
		}

		is NewsMsg.GetDetail -> {
			ifSession { token ->
				loadOrUpdate(
					ref = S.newsDetail.get(msg.id),
					step = newsDetailLoader(client, msg, token),
				)
			}
		}

		is NewsMsg.ToggleFavorite -> {
			ifSession { token ->
				val result = resultWorker(toggleFavoriteWorker(msg, token, client))
				when (result) {
					is Failure -> {
						val msg = result.value
						// The failure value is kept as a FavoriteNewsError in the state until the
						// clear below runs.
						update(favoriteErrorUpdate(msg))
						// error is shown for a while, then cleared
						delay(4000)
						update(clearFavoriteErrorUpdate)
					}

					is Success -> {
						val newCurrentValue = result.value
						// The server's answer is stored rather than the negation of the old flag,
						// so the stored mark matches the server.
						update(favoriteUpdate(msg, newCurrentValue))
						// reload favorites only if they were already loaded
						val favorites = value().news[favoriteNewsCategory.id]
						// The favourites reload uses favoritePageLoader, which never fetches
						// categories.
						if (favorites != null) loadPageDeferred(
							ref = S.news.get(favoriteNewsCategory.id),
							step = intoList2(pageSize, favoritePageLoader(client, token)),
						)
					}
				}
			}

		}


	}
}

/**
 * The server categories come after the favourite entry. The default category and the current
 * selection are then handed to addAndTrySelect.
 */
internal fun Worker.getCategories(
	client: OkHttpClient,
	token: Token,
	current: Category,
): Result<ApiError, Selected<Category>> {
	return get(
		client = client,
		path = kiaUrl("news-categories"),
		headers = authorizedHeaders(token),
	){ r ->
		val fullList = listOf(favoriteNewsCategory) + r["data"]["articleCategories"]
			.list.map { element ->
				Category(
					name = text(element["name"].string),
					id = CategoryId(element["id"].long),
				)
			}
		fullList.addAndTrySelect(defaultNewsCategory, current)	}
}

internal fun Worker.getNews(
	client: OkHttpClient,
	token: Token,
	page: Int,
	favorites: Boolean,
	filter: CategoryId?,
): Result<ApiError, List<NewsItem>> {
	// For example, page 2 of category 5 requests news?current=2&pageSize=20, the categoryID
	// parameter built from 5, and favoritesOnly=false.
	return get(
		client = client,
		path = kiaUrl(
			"news?current=$page"
					+ "&pageSize=$pageSize"
					+ param("&categoryID", when (filter) {
				// Both client-side ids become null before reaching param, so they never go out as
				// a server category id.
				defaultNewsCategory.id, favoriteNewsCategory.id -> null
				else -> filter
			}?.value)
					+ "&favoritesOnly=$favorites"
		),
		headers = authorizedHeaders(token),
		parse = newsListParser,
	)
}

/**
 * The title prefers the event's name. The subtitle joins an event label, the category names and
 * the date with " | ", as in "Event | Sport | 03. mar 2024".
 */
internal fun parseNewsDetail(json: Json): NewsDetail {

	val data = json["data"]

	// When there is no event, this is null, and the title and subtitle fall back to the article
	// fields.
	val event = data["event"].ifExists(par1(::parseEvent, true))

	// The formatted date is lowercased, which affects the month abbreviation.
	val date = data["publishedAt"].long
		.toFormattedDate("dd. MMM yyyy")
		.lowercase()

	return NewsDetail(
		id = NewsId(data["id"].string),
		title = event?.name ?: data["title"].string,
		subtitle = buildList {
			if (event != null) add(text(R.string.news_event))
			// A missing or null categories array adds no names.
			addAll(data["categories"].ifExists(::parseCategoryNames)?.map { text(it) } ?: emptyList())
			add(text(date))
		}
			.let { components -> Text.Join(" | ", components) },
		imageUrl = data["thumbnail"].nullString,
		event = event,
		photoalbum = data["photoAlbum"].ifExists(::parseAlbum),
		isFavorite = data["isFavorite"].bool,
		components = data["content"].ifExists(newsContentParser) ?: emptyList(),
	)
}

/**
 * Gives null when the value is not a list, and parseNewsDetail treats that as no categories.
 */
internal fun parseCategoryNames(json: Json): List<String>? {
	return json.nullList?.map {
		it["name"].string
	}
}

internal fun parseAlbum(json: Json): NewsAlbum {
	return NewsAlbum(
		id = PhotoAlbumId(json["id"].string),
		name = json["name"].string,
		cover = json["cover"].nullString,
		total = json["total"].nullInt ?: 0,
	)
}

internal fun parseEvent(json: Json, isDetail: Boolean = false): NewsEvent {

	// Both ends come from epoch-based long values.
	val start = json["start"].long.toLocalDateTime()
	val end = json["end"].long.toLocalDateTime()

	// Compares only the calendar dates, so 10:00 to 18:00 on the same day gives 0 days and is not
	// multiday.
	val multiday = Period.between(start.toLocalDate(), end.toLocalDate()).days > 0

	return NewsEvent(
		name = json["name"].string,
		date = if (isDetail && multiday) listOf(
			start.format("dd. MM. yyyy (HH:mm)"),
			end.format("dd. MM. yyyy (HH:mm)"),
		).joinToString(" - ") else start.format("dd. MM. yyyy"),
		time = if (multiday) null else listOf(start, end)
			.joinToString(" - ") { d -> d.format() },
	)
}

/**
 * Returns null for unknown types, unknown heading levels and buttons without a link, and
 * newsContentParser drops these.
 */
fun parseComponent(json: Json): NewsComponent? {

	val type = json["type"].string

	return when (type) {
		"HEADING" -> when (json["headingType"].string) {
			"H1" -> NewsComponent.H1(json["content"].string)
			"H2" -> NewsComponent.H2(json["content"].string)
			"H3" -> NewsComponent.H3(json["content"].string)
			else -> null
		}

		"PARAGRAPH" -> NewsComponent.HtmlText(
			Html.fromHtml(
				json["content"]["html"].string.prefixHtmlListItems(),
				Html.FROM_HTML_MODE_COMPACT,
			).toAnnotatedString(),
		)

		"IMAGE", "GALLERY" -> NewsComponent.Gallery(json["content"].nonEmptyList.map { i ->
			i["urlPath"].string
		})

		"BUTTON" -> {
			// A blank link drops the whole button. A blank label falls back to the link itself.
			val href = json["content"]["href"].string.takeIf { it.isNotBlank() } ?: return null
			val title = json["content"]["text"].string.takeIf { it.isNotBlank() } ?: href
			NewsComponent.Button(title, href)
		}

		else -> null
	}

}

/**
 * A page of the selected category. The first page also reloads the categories when asked to (or
 * when none are loaded yet), and the deferred change then stores them with the selection kept.
 */
private fun newsPageLoader(
	filter: Category,
	refreshCategories: Boolean,
	client: OkHttpClient,
	token: Token,
): Worker.(Int, ((AppState) -> AppState) -> Unit) -> Result<ApiError, List<NewsItem>> = { page, defer ->
	val categories = if (page == 1 && refreshCategories) getCategories(client, token, filter) else null
	when (categories) {
		is Failure -> categories
		else -> {
			// Categories are stored only when they were fetched. A category failure ends this page
			// load before any news request.
			if (categories is Success) defer { it.copy(newsFilters = categories.value) }
			// The favouritesOnly flag follows the selected category, and getNews turns that
			// client-side id into no categoryID.
			getNews(client, token, page, filter.id == favoriteNewsCategory.id, filter.id)
		}
	}
}

/** A page of the user's favourite news. */
private fun favoritePageLoader(
	client: OkHttpClient,
	token: Token,
): Worker.(Int, ((AppState) -> AppState) -> Unit) -> Result<ApiError, List<NewsItem>> = { page, _ ->
	getNews(client, token, page, true, favoriteNewsCategory.id)
}

/**
 * Parsed with parseNewsDetail, and loadOrUpdate stores the result under the message's id.
 */
private fun newsDetailLoader(
	client: OkHttpClient,
	msg: NewsMsg.GetDetail,
	token: Token,
): Worker.() -> Result<ApiError, NewsDetail> = {
	get(client, kiaUrl("news/${msg.id.value}"), authorizedHeaders(token), ::parseNewsDetail)
}

/** Toggles the favourite mark on the server, which answers the new value. */
private fun toggleFavoriteWorker(
	msg: NewsMsg.ToggleFavorite,
	token: Token,
	client: OkHttpClient,
): Worker.() -> Result<ApiError, Boolean> = {
	post(client, kiaUrl("news/${msg.id.value}/favorite"), jsonBody { }, authorizedHeaders(token)) {
		// The new mark read from the response is what favoriteUpdate stores.
		it["data"]["isFavorite"].bool
	}
}

private fun favoriteErrorUpdate(error: ErrorWithMsg): (AppState) -> AppState =
	{ it.copy(favoriteNewsError = FavoriteNewsError(error)) }

/**
 * Runs after the delay in updateNews and clears whatever error is set at that moment.
 */
private val clearFavoriteErrorUpdate: (AppState) -> AppState = { it.copy(favoriteNewsError = null) }

/** The new mark wins over the one the lists were loaded with. */
private fun favoriteUpdate(msg: NewsMsg.ToggleFavorite, isFavorite: Boolean): (AppState) -> AppState =
	{ it.copy(favoriteNews = it.favoriteNews + (msg.id to isFavorite)) }

/** data.articles: id, title, thumbnail?, description, isFavorite, event? */
private val newsListParser: (Json) -> List<NewsItem> = { json ->
	json["data"]["articles"].nullList?.map {
		// A missing description becomes empty text. The event date uses parseEvent without the
		// detail flag, so it is only the start date.
		NewsItem(
			id = NewsId(it["id"].string),
			title = it["title"].string,
			image = it["thumbnail"].nullString,
			description = text(it["description"].nullString ?: ""),
			isFavorite = it["isFavorite"].bool,
			eventDate = it["event"].ifExists(::parseEvent)?.date,
		)
	} ?: emptyList()
}

/** content.items: the components in order; unknown ones are left out. */
private val newsContentParser: (Json) -> List<NewsComponent> = { json ->
	json["items"].list.mapNotNull(::parseComponent)
}
