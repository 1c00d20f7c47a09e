/*
 * Handles every suggestion message by reading the session and the selected filter category from
 * the app state, calling the suggestions HTTP endpoints through OkHttp, and writing the results
 * back through state updaters. The list messages load pages of twenty through loadPageDeferred;
 * when the default category is selected or refreshCategories is set, the same page load also
 * fetches the categories, and for the all list the likes, pushing them into state through
 * onDeferredChange. JSON parsers turn the responses into Suggestion, SuggestionLike,
 * AdminSuggestions and SuggestionDetail values. Likes, saves and closes update state
 * optimistically or on failure, and timed error states are cleared after four seconds.
 */
package app.core.suggestions

import android.content.ContentResolver
import app.core.chat.ChatId
import app.harmonySocket
import app.ui.chat.createSocket
import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.Loading
import common.core.Content
import common.core.Failure
import common.core.Json
import common.core.MutableAtom
import common.core.Result
import common.core.Success
import common.core.Worker
import common.core.get
import common.core.getContentOrNull
import common.core.getFailureOrNull
import common.core.getInt
import common.core.getList
import common.core.getNullBool
import common.core.getNullList
import common.core.getNullLong
import common.core.getNullString
import common.core.getString
import common.core.ifExists
import common.core.intoList2
import common.core.isLoading
import common.core.jsonBody
import common.core.load
import common.core.loadOrUpdate
import common.core.loadPageDeferred
import common.core.onSuccess
import common.core.par1
import common.core.resultWorker
import common.core.update
import common.text
import common.toFormattedDate
import core.AppState
import core.S
import core.adminSuggestions
import core.allSuggestions
import core.authorizedHeaders
import core.chat.FileId
import core.chat.postFile
import app.core.chat.parseChatId
import core.session.ClearBadgeType
import core.session.SessionMsg
import app.send
import gr.addAndTrySelect
import okhttp3.RequestBody
import core.deleteSuggestion
import core.get
import core.ifSession
import core.kiaAdminUrl
import core.kiaUrl
import core.mySuggestions
import core.newSuggestion
import core.param
import core.post
import core.session.Session
import core.session.Token
import core.suggestionDetails
import kotlinx.coroutines.delay
import okhttp3.OkHttpClient
import sk.tormefen.emp.app.R
import zoom.at

/**
 * Used both as the page size in the request URLs and as the page size given to intoList2, so the
 * two stay in step.
 */
private const val pageSize = 20

/**
 * Stands for "no category filter": it is compared with == before each list request and, when
 * selected, no category ID goes into the query.
 */
val defaultSuggestionCategory =
    SuggestionFilterCategory(
        id = SuggestionFilterCategoryId("-1"),
        name = text(R.string.suggestion_category_all),
    )

/**
 * Each branch that needs a session reads it first and returns silently when there is no session
 * content, so nothing is loaded while logged out.
 */
suspend fun MutableAtom<AppState>.updateSuggestions(
    client: OkHttpClient,
    msg: SuggestionMsg,
    contentResolver: ContentResolver
) {
    val state = this

    when (msg) {
        is SuggestionMsg.GetAll -> {
            val session =
                state.value().session.getContentOrNull()
                    ?: return

            val filterCategory =
                state.value().suggestionFilterCategories.selected

            // The pages are stored per filter category, so switching categories keeps the lists
            // loaded for the other categories.
            val atom = S.allSuggestions.at(filterCategory.id)

            state.loadPageDeferred(
                atom,
                intoList2(pageSize) { page, onDeferredChange ->
                    if (filterCategory == defaultSuggestionCategory || msg.refreshCategories) {
                        getSuggestionCategories(client, session)
                            .onSuccess(onDeferredChange.categoriesChange(filterCategory))
                    }
                    // Like counts come in the same response as the suggestions, so they are split
                    // off here and only the suggestions go into the page.
                    val suggestionsResult: Result<ApiError, List<Suggestion>> =
                        when (val result = getSuggestions(client, session.token, filterCategory, page, isAll = true)) {
                            is Failure -> result
                            is Success -> {
                                val sugestions = result.value.map { (suggestion, _) -> suggestion }
                                // Keyed by suggestion ID; if an ID repeated, the later entry would
                                // win.
                                val suggestionLikes = result.value.associate { (suggestion, like) -> suggestion.id to like }
                                // Merged into the shared suggestionLikes map, where the Like
                                // branch later looks them up by ID.
                                onDeferredChange(likesChange(suggestionLikes))
                                Success(sugestions)
                            }
                        }
                    // Clearing the badge happens only after a successful page, and pageResult
                    // limits it to page 1.
                    suggestionsResult
                        .onSuccess(pageResult(page, ClearBadgeType.ALL_SUGGESTIONS))
                }
            )
        }

        is SuggestionMsg.GetMy -> {
            val session =
                state.value().session.getContentOrNull()
                    ?: return

            val filterCategory =
                state.value().suggestionFilterCategories.selected

            val atom = S.mySuggestions.at(filterCategory.id)

            state.loadPageDeferred(
                atom,
                intoList2(pageSize) { page, onDeferredChange ->
                    if (filterCategory == defaultSuggestionCategory || msg.refreshCategories) {
                        getSuggestionCategories(client, session)
                            .onSuccess(onDeferredChange.categoriesChange(filterCategory))
                    }
                    // The my list ignores likes and keeps only the suggestions.
                    val suggestionsResult: Result<ApiError, List<Suggestion>> =
                        when (val result = getSuggestions(client, session.token, filterCategory, page, isAll = false)) {
                            is Failure -> result
                            is Success -> Success(result.value.map { (suggestion, _) -> suggestion })
                        }
                    suggestionsResult
                        .onSuccess(pageResult(page, ClearBadgeType.MY_SUGGESTIONS))
                }
            )
        }

        is SuggestionMsg.GetAdminSuggestions -> {
            val session =
                state.value().session.getContentOrNull()
                    ?: return

            val filterCategory =
                state.value().suggestionFilterCategories.selected

            // Admin pages are keyed by this filter object rather than by the bare category ID used
            // by the other lists.
            val adminSuggestionFilter = AdminSuggestionFilter(filterCategory.id)

            val atom = S.adminSuggestions.at(adminSuggestionFilter)

            state.loadPageDeferred(
                atom,
                intoList2(pageSize) { page, onDeferredChange ->
                    if (harmonySocket == null) {
                        harmonySocket = createSocket(session.token)
                    }

                    // Without a fresh fetch, the categories already in state are used so the admin
                    // rows can still get their category names.
                    val filterCategories =
                        if (filterCategory == defaultSuggestionCategory || msg.refreshCategories) {
                            getSuggestionCategories(client, session)
                                .onSuccess(onDeferredChange.categoriesChange(filterCategory))
                        }
                        else {
                            Success(state.value().suggestionFilterCategories.items)
                        }

                    // Fall back to the already known categories when they could not be loaded
                    val categories =
                        if (filterCategories is Success) filterCategories.value
                        else state.value().suggestionFilterCategories.items

                    // The categories only supply the name prefix of each row; the selected
                    // category also filters the query.
                    getAdminSuggestions(client, session, categories, filterCategory, page)
                    .onSuccess(state.adminResult())
                }
            )
        }

        is SuggestionMsg.CloseSuggestion -> {
            val session =
                state.value().session.getContentOrNull()
                    ?: return

            // The close request goes to kiaAdminUrl with the session's admin flag and ignores the
            // response body.
            state.load(S.deleteSuggestion) {
                post(
                    client,
                    kiaAdminUrl("suggestions", session.isAdmin),
                    msg.body(),
                    session.token.authorizedHeaders(),
                    unitResult
                )
            }

            // A failed close stays in deleteSuggestion for four seconds before it is cleared.
            delay(4000)

            // Only a failure is cleared; a success is left in state.
            state.value().deleteSuggestion.getFailureOrNull()?.let {
                _ ->
                state.update(closeNewSuggestionError)
            }
        }

        is SuggestionMsg.ResetDeleteSuggestion -> {
            state.update(resetDeleteSuggestion)
        }

        is SuggestionMsg.Like -> {
            // Returns without a request when the suggestion has no known like entry.
            state.ifSession { token ->
                val suggestionLike =
                    state.value().suggestionLikes[msg.suggestionId]
                        ?: return@ifSession

                // Read before the pending update below replaces the state with Loading, so it
                // reflects the like as it was before the tap.
                val isLiked =
                    suggestionLike.likeState is Content

                // Taps while a request is running are ignored, so one suggestion never has two
                // like requests at once.
                if (suggestionLike.likeState.isLoading) {
                    return@ifSession
                }

                state.update(likePending(msg, suggestionLike))

                val likeResult =
                    resultWorker(likeRequest(msg, token, client))

                when (likeResult) {
                    is Success -> {
                        // For example, a liked suggestion with 5 likes becomes 4 and unliked; an
                        // unliked one with 5 becomes 6 and liked.
                        val updatedCount =
                            if (isLiked) {
                                suggestionLike.likeCount - 1
                            }
                            else {
                                suggestionLike.likeCount + 1
                            }

                        val updatedSuggestionLike =
                            SuggestionLike(
                                likeCount = updatedCount,
                                likeState = if (isLiked) null else Content(Unit)
                            )

                        state.update(likeUpdated(msg, updatedSuggestionLike))
                    }

                    is Failure -> {
                        // The entry saved before the request is restored, undoing the Loading
                        // state.
                        state.update(likeFailed(msg, suggestionLike, likeResult.value))

                        // The error stays visible for four seconds, then resetLikeError removes
                        // it.
                        delay(4000)

                        state.update(resetLikeError)
                    }
                }
            }
        }

        is SuggestionMsg.SetFilterCategory -> {
            val categories =
                state.value().suggestionFilterCategories

            // Only the selection changes; the lists are not reloaded here.
            state.update { copy(suggestionFilterCategories = categories.Item(msg.category).select()) }
        }

        is SuggestionMsg.GetDetail -> {
            val session =
                state.value().session.getContentOrNull()
                    ?: return

            val atom = S.suggestionDetails.at(msg.suggestionId)

            // The detail is stored per suggestion ID and fetched from kiaAdminUrl, which gets the
            // session's admin flag.
            state.loadOrUpdate(atom) {
                get(
                    client,
                    kiaAdminUrl("suggestions/${msg.suggestionId.value}", session.isAdmin),
                    session.token.authorizedHeaders(),
                    ::parseSuggestionDetail
                )
            }
        }

        is SuggestionMsg.SaveSuggestion -> {
            state.ifSession { token ->
                state.loadOrUpdate(S.newSuggestion) {
                    // If the image upload fails, that failure becomes the result and the chat is
                    // not created.
                    createSuggestionRequest(msg, client, token, contentResolver)
                }

                // As with closing, a failed save is shown for four seconds and then cleared; a
                // success stays.
                delay(4000)

                val newSuggestionState =
                    state.value().newSuggestion

                newSuggestionState.getFailureOrNull()?.let {
                        _ ->
                    state.update(saveNewSuggestionError)
                }
            }
        }

        is SuggestionMsg.ResetSuggestions -> {
            // all selects the all list; otherwise the my list is emptied. The admin list is not
            // reset here.
            if (msg.all) {
                state.update(resetAllSuggestions)
            }
            else {
                state.update(resetSuggestions)
            }
        }

        is SuggestionMsg.ResetNewSuggestion -> {
            state.update(resetNewSuggestion)
        }
    }
}

/**
 * Asks for page 1 with a page size of 1000, so only the first 1000 categories are ever loaded.
 */
private fun Worker.getSuggestionCategories(
    client: OkHttpClient,
    session: Session
): Result<ApiError, List<SuggestionFilterCategory>> {
    return get(
        client,
        kiaAdminUrl("suggestion-categories?current=1&pageSize=1000", session.isAdmin),
        session.token.authorizedHeaders(),
        Json::parseSuggestionCategories
    )
}

/**
 * Returns each suggestion paired with its like data; isAll picks the server filter and also how
 * statuses are parsed.
 */
private fun Worker.getSuggestions(
    client: OkHttpClient,
    token: Token,
    filterCategory: SuggestionFilterCategory,
    page: Int,
    isAll: Boolean
): Result<ApiError, List<Pair<Suggestion, SuggestionLike>>> {
    // The default category gives a null category, which is then passed to param as the category ID
    // value.
    val whereValue = if (isAll) "ALL" else "ONLY_OWNED"
    // The default category means no category filter
    val category = if (filterCategory == defaultSuggestionCategory) null else filterCategory

    return get(
        client,
        kiaUrl("suggestions?filter=$whereValue&current=$page&pageSize=$pageSize" +
            param("&suggestionCategoryID", category?.id?.value)),
        token.authorizedHeaders(),
        par1(Json::parseSuggestions, isAll)
    )
}

/**
 * Loads open chats of type SUGGESTION_CATEGORY, one page at a time, and turns each into a row with
 * a category prefix and the last message.
 */
private fun Worker.getAdminSuggestions(
    client: OkHttpClient,
    session: Session,
    categories: List<SuggestionFilterCategory>,
    selectedCategory: SuggestionFilterCategory,
    page: Int,
): Result<ApiError, List<AdminSuggestions>> {
    return get(
        client,
        kiaAdminUrl("chats?current=$page&pageSize=$pageSize&status=ONLY_OPEN&type=SUGGESTION_CATEGORY" +
            param("&suggestionCategoryID", selectedCategory.takeUnless { it == defaultSuggestionCategory }?.id?.value),
            session.isAdmin),
        session.token.authorizedHeaders(),
        { json ->
            json["data"]["chats"].getNullList()?.map { json ->
                val categoryId = SuggestionFilterCategoryId(json["suggestionCategoryID"].getString())
                // A category missing from the list gives an empty prefix, so the description then
                // starts with " | " before the date.
                val prefix = categories.find { it.id == categoryId }?.pureName ?: ""
                // The date comes from the last message; without one, the description is just the
                // prefix.
                val lastDate = json["lastMessage"]["createdAt"].getNullLong()?.let { date -> date.toFormattedDate() }
                // A blank last message becomes null, and a missing user name becomes an empty
                // string.
                AdminSuggestions(
                    chatId = ChatId(json["id"].getString()),
                    categoryId = categoryId,
                    description = listOf(prefix, lastDate).filterNotNull().joinToString(" | "),
                    title = json["title"].getString(),
                    message = json["lastMessage"]["message"].getNullString()?.takeIf { it.isNotBlank() },
                    userName = json["user"]["name"].getNullString() ?: ""
                )
            } ?: listOf() }
    )
}

/**
 * The new suggestion is posted as a chat; fileID is sent as null when no image was uploaded, and
 * the response is parsed into the new ChatId.
 */
private fun Worker.createSuggestion(
    client: OkHttpClient,
    token: Token,
    suggestion: NewSuggestion,
    fileId: FileId?
): Result<ApiError, ChatId> {
    return post(
        client,
        kiaUrl("chats"),
        jsonBody {
            "title" .. suggestion.name
            "message" .. suggestion.description
            "fileID" .. fileId?.value
            "suggestionCategoryID" .. suggestion.categoryId.value
        },
        token.authorizedHeaders(),
        createSuggestionParser
    )
}

/**
 * A missing suggestionCategories field gives an empty list instead of an error.
 */
private fun Json.parseSuggestionCategories(): List<SuggestionFilterCategory> {
    return this["data"]["suggestionCategories"].ifExists { suggestionCategoryList(it) } ?: listOf()
}

/**
 * A missing suggestions field gives an empty list; each item becomes a suggestion paired with its
 * like count and like state.
 */
private fun Json.parseSuggestions(isAll: Boolean): List<Pair<Suggestion, SuggestionLike>> {
    return this["data"]["suggestions"].ifExists { json ->
        json.getList().map { json ->
            val type = json.parseType()
            // The description is the category name, followed by " | " and the formatted creation
            // date when the date is present.
            Suggestion(
                id = SuggestionId(json["id"].getString()),
                chatId = ChatId(json["chatID"].getString()),
                description = listOf(json["suggestionCategoryName"].getString(), json["createdAt"].getNullLong()?.let { it.toFormattedDate() }).filterNotNull().joinToString(" | "),
                title = json["title"].getString(),
                message = json["message"].getNullString(),
                status = json.parseStatus(type, isAll)
            ) to SuggestionLike(
                json["likes"].getInt(),
                if (json["isLikedByCurrentUser"].getNullBool() == true) Content(Unit) else null
            )
        }
    } ?: listOf()
}

/**
 * Status is parsed as on the all list, so it can only be Public, Private or null.
 */
private fun parseSuggestionDetail(json: Json): SuggestionDetail {
    val json = json["data"]
    return SuggestionDetail(
        id = SuggestionId(json["id"].getString()),
        chatId = ChatId(json["chatID"].getString()),
        title = json["title"].getString(),
        category = json["suggestionCategoryName"].getString(),
        createdAt = json["createdAt"].getNullLong()?.let { it.toFormattedDate() },
        resolvedAt = json["resolvedAt"].getNullLong()?.let { it.toFormattedDate() },
        image = json["file"].getNullString(),
        message = json["message"].getNullString(),
        status = json.parseStatus(SuggestionType.Suggestion, isAll = true),
    )
}

/**
 * Any type other than "CHAT", including an unexpected value, is treated as a suggestion.
 */
private fun Json.parseType(): SuggestionType {
    return if (this["type"].getString() == "CHAT") SuggestionType.Chat else SuggestionType.Suggestion
}

/**
 * On the all list only PUBLIC and PRIVATE are mapped and anything else gives null. Otherwise every
 * suggestion-type item is Closed, and a chat is Progress for IN_PROGRESS, Closed for RESOLVED and
 * Open for any other or missing status.
 */
private fun Json.parseStatus(type: SuggestionType, isAll: Boolean): SuggestionStatus? {
    val status = this["status"].getNullString()
    return if (isAll) {
        when (status) {
            "PUBLIC" -> SuggestionStatus.Public
            "PRIVATE" -> SuggestionStatus.Private
            else -> null
        }
    }
    else {
        when {
            type == SuggestionType.Suggestion -> SuggestionStatus.Closed
            status == "IN_PROGRESS" -> SuggestionStatus.Progress
            status == "RESOLVED" -> SuggestionStatus.Closed
            else -> SuggestionStatus.Open
        }
    }
}

/** Stores the loaded categories, keeping the selected one where it is still there. */
private fun (((AppState) -> AppState) -> Unit).categoriesChange(selected: SuggestionFilterCategory): (List<SuggestionFilterCategory>) -> Unit =
    { categories -> this { it.copy(suggestionFilterCategories = categories.addAndTrySelect(defaultSuggestionCategory, selected)) } }

/**
 * New entries replace existing ones with the same ID; entries for other suggestions are kept.
 */
private fun likesChange(likes: Map<SuggestionId, SuggestionLike>): (AppState) -> AppState =
    { it.copy(suggestionLikes = it.suggestionLikes + likes) }

/** The first page shown clears the list's badge. */
private fun pageResult(page: Int, badge: ClearBadgeType): (List<Suggestion>) -> Unit =
    { if (page == 1) send(SessionMsg.ClearBadgeIfExits(badge)) }

/** The admin's list, once loaded, clears the badge of new suggestions. */
private fun MutableAtom<AppState>.adminResult(): (List<AdminSuggestions>) -> Unit =
    { if (value().badges.getContentOrNull()?.suggestionAll != null) send(SessionMsg.ClearBadge(ClearBadgeType.ALL_SUGGESTIONS)) }

/**
 * Sends the chat's title, message, chat ID and category ID as the close request body.
 */
private fun SuggestionMsg.CloseSuggestion.body(): RequestBody = jsonBody {
    "title" .. title
    "message" .. message
    "chatID" .. chatId.value
    "suggestionCategoryID" .. categoryId.value
}

/**
 * Shared by requests whose response body is not needed.
 */
private val unitResult: (Json) -> Unit = { }

/**
 * Only deleteSuggestion is reset; the new suggestion state is untouched.
 */
private val closeNewSuggestionError: (AppState) -> AppState = { it.copy(deleteSuggestion = null) }

private val resetDeleteSuggestion: (AppState) -> AppState = { it.copy(deleteSuggestion = null) }

/**
 * Keeps the like count and marks the state Loading, which blocks further taps until the request
 * ends.
 */
private fun likePending(msg: SuggestionMsg.Like, like: SuggestionLike): (AppState) -> AppState =
    { it.copy(suggestionLikes = it.suggestionLikes + (msg.suggestionId to like.copy(likeState = Loading))) }

/** Toggles the user's like. */
private fun likeRequest(msg: SuggestionMsg.Like, token: Token, client: OkHttpClient): Worker.() -> Result<ApiError, Unit> = {
    post(client, kiaUrl("suggestions/${msg.suggestionId.value}/like"), jsonBody { }, token.authorizedHeaders(), unitResult)
}

/**
 * Replaces the entry with the count and state worked out after a successful request.
 */
private fun likeUpdated(msg: SuggestionMsg.Like, like: SuggestionLike): (AppState) -> AppState =
    { it.copy(suggestionLikes = it.suggestionLikes + (msg.suggestionId to like)) }

/** The like goes back to what it was, and the error is shown. */
private fun likeFailed(msg: SuggestionMsg.Like, like: SuggestionLike, error: ErrorWithMsg): (AppState) -> AppState =
    { it.copy(suggestionLikes = it.suggestionLikes + (msg.suggestionId to like), suggestionLikeError = SuggestionLikeError(error)) }

private val resetLikeError: (AppState) -> AppState = { it.copy(suggestionLikeError = null) }

/** The image, if any, is uploaded first; then the suggestion's chat is created with it. */
private fun Worker.createSuggestionRequest(
    msg: SuggestionMsg.SaveSuggestion,
    client: OkHttpClient,
    token: Token,
    contentResolver: ContentResolver,
): Result<ApiError, ChatId> {
    // The early return inside let ends the whole function with the upload failure.
    val fileId = msg.suggestion.file?.let { file ->
        when (val uploaded = postFile(client, token, file, contentResolver)) {
            is Failure -> return uploaded
            is Success -> uploaded.value
        }
    }
    return createSuggestion(client, token, msg.suggestion, fileId)
}

/**
 * Clears the failed save so the form can be submitted again.
 */
private val saveNewSuggestionError: (AppState) -> AppState = { it.copy(newSuggestion = null) }

/**
 * Drops every stored page of the all list, for all categories.
 */
private val resetAllSuggestions: (AppState) -> AppState = { it.copy(allSuggestions = emptyMap()) }

private val resetSuggestions: (AppState) -> AppState = { it.copy(mySuggestions = emptyMap()) }

private val resetNewSuggestion: (AppState) -> AppState = { it.copy(newSuggestion = null) }

/**
 * The create response is parsed with parseChatId.
 */
private val createSuggestionParser: (Json) -> ChatId = ::parseChatId

/** id and name of each category. */
private fun suggestionCategoryList(json: Json): List<SuggestionFilterCategory> =
    json.getList().map {
        // The name is kept twice: as display text and as plain text, which the admin rows use as
        // their prefix.
        SuggestionFilterCategory(
            id = SuggestionFilterCategoryId(it["id"].getString()),
            name = text(it["name"].getString()),
            pureName = it["name"].getString(),
        )
    }
