/*
 * Builds paged lists held in AppState under an Optional lens, either one-way (Paged, forward only)
 * or two-way (Paged2, forward and backward from a starting page). An initial load runs the
 * caller's step with no prior data through loadOrUpdate or loadOrUpdateDeferred. It then stores a
 * Content runnable for each direction that may have more. When run, each runnable marks its
 * direction Loading, calls step on a worker with the accumulated data, and writes back a fresh
 * paged value carrying new runnables. The deferred variants let step queue extra AppState
 * transforms, which are drained and applied right after the page is stored, and the intoList
 * helpers adapt a page-number request into such a step.
 */
package common.core

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import core.AppState
import zoom.Optional
import zoom.modify

/**
 * Returns a runnable that fetches the page after the highest loaded one and appends it. It does
 * nothing unless the lens yields Content whose update reports isNotRunning, so a call while an
 * update runs, or when the state is not Content, is ignored. For example, with maxPage 3 the step
 * gets PageUp(3), intoList3 requests page 4, and on success maxPage becomes 4.
 */
internal fun <A> MutableAtom<AppState>.next(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged2<A>>>,
    step: (Worker, A?, ((AppState) -> AppState) -> Unit, PageInfo) -> Result<ApiError, Pair<A, Boolean>>,
    pagingData: MutableState<PagingData>,
    otherChanges: ArrayList<(AppState) -> AppState>
): RunOnStateThread = RunOnStateThread {
    ref
        .get(value())
        .takeIf { it is Content }
        ?.run { this as Content<Paged2<A>> }
        ?.takeIf { it.update.isNotRunning() }
        ?.let { content ->
            val data = content.value.data

            // Loading
            update {
                getContent(ref).modify(this) {
                    // Only the next slot is marked Loading; data and the previous slot stay as
                    // they were while the worker runs.
                    copy(next = Loading)
                }
            }

            // loading...
            val paged = worker {
                // The step receives the accumulated data and otherChanges::add, so any transforms
                // it queues land in the shared list. On Failure the old data is kept and both next
                // and previous hold the same error.
                when (val result = step(this, data, otherChanges::add, PageInfo.PageUp(pagingData.value.maxPage))) {
                    is Failure -> Paged2(data, Failure(ErrorWithMsg(this@RunOnStateThread, result.value)), Failure(ErrorWithMsg(this@RunOnStateThread, result.value)))
                    is Success -> {
                        // pagingData is updated before the new Paged2 is built, so the runnables
                        // created below and later runs see the widened range. existNext records
                        // the step's more-flag so a later backward load can still decide whether
                        // to offer next.
                        pagingData.value = pagingData.value.copy(
                            maxPage = pagingData.value.maxPage+1,
                            existNext = result.value.second
                        )
                        // A next runnable is offered only when the step reported more; previous is
                        // offered while minPage is above 1.
                        Paged2(
                            result.value.first,
                            if(result.value.second) Content(this@next.next(ref, step, pagingData, otherChanges)) else null,
                            if(pagingData.value.minPage > 1) Content(this@next.previous(ref, step, pagingData, otherChanges)) else null,
                        )
                    }
                }
            }
            // Content
            val changes = otherChanges.toList().also { otherChanges.clear() }
            // The queued changes were copied and the list cleared before this update. They are
            // applied in queue order on top of the state that already holds the new page, so each
            // transform sees it.
            update { changes.fold(ref.set(this, Content(paged))) { acc, function -> function.invoke(acc) } }
        }
}
/**
 * Mirror of next for the backward direction: it sends PageDown(minPage) and on success lowers
 * minPage by one. From minPage 3, intoList3 requests page 2 and prepends it.
 */
internal fun <A> MutableAtom<AppState>.previous(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged2<A>>>,
    step: (Worker, A?, ((AppState) -> AppState) -> Unit, PageInfo) -> Result<ApiError, Pair<A, Boolean>>,
    pagingData: MutableState<PagingData>,
    otherChanges: ArrayList<(AppState) -> AppState>
): RunOnStateThread = RunOnStateThread {
    ref
        .get(value())
        .takeIf { it is Content }
        ?.run { this as Content<Paged2<A>> }
        ?.takeIf { it.update.isNotRunning() }
        ?.let { content ->
            val data = content.value.data

            // Loading
            update {
                getContent(ref).modify(this) {
                    copy(previous = Loading)
                }
            }

            // loading...
            val paged = worker {
                when (val result = step(this, data, otherChanges::add, PageInfo.PageDown(pagingData.value.minPage))) {
                    is Failure -> Paged2(data, Failure(ErrorWithMsg(this@RunOnStateThread, result.value)), Failure(ErrorWithMsg(this@RunOnStateThread, result.value)))
                    is Success -> {
                        // Only minPage moves here; existNext keeps the value from the last forward
                        // or initial load, which decides below whether next is offered.
                        pagingData.value = pagingData.value.copy(
                            minPage = pagingData.value.minPage-1,
                        )
                        // Here the step's flag decides whether previous is offered, while next
                        // depends on the stored existNext.
                        Paged2(
                            result.value.first,
                            if(pagingData.value.existNext) Content(this@previous.next(ref, step, pagingData, otherChanges)) else null,
                            if(result.value.second) Content(this@previous.previous(ref, step, pagingData, otherChanges)) else null
                        )
                    }
                }
            }
            // Content
            val changes = otherChanges.toList().also { otherChanges.clear() }
            update { changes.fold(ref.set(this, Content(paged))) { acc, function -> function.invoke(acc) } }
        }
}

/**
 * Starts two-way paging at initPage. The queued-change list and the page range are created once
 * here and captured by every next and previous runnable spawned from this load, so the whole chain
 * shares one range.
 */
suspend fun <A> MutableAtom<AppState>.loadTwoWayPageDeferred(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged2<A>>>,
    step: (Worker, A?, ((AppState) -> AppState) -> Unit, PageInfo) -> Result<ApiError, Pair<A, Boolean>>,
    initPage: Int = 1
) {
    val otherChanges = arrayListOf<(AppState) -> AppState>()
    // The page bounds all start at initPage and the flag starts true; the initial step's result
    // overwrites existNext below.
    val pagingData: MutableState<PagingData> =  mutableStateOf(PagingData(initPage, initPage, initPage, true))
    // The initial step gets Init(initPage) and the defer callback from loadOrUpdateDeferred rather
    // than otherChanges. Previous is offered only when initPage is above 1, so starting at page 3
    // allows loading 2 and then 1.
    loadOrUpdateDeferred(this, ref) { defer ->
        when (val result = step(this, null, defer, PageInfo.Init(initPage))) {
            is Failure -> Failure(result.value)
            is Success -> {
                pagingData.value = pagingData.value.copy(existNext = result.value.second)
                Success(
                    Paged2(
                        result.value.first,
                        if(result.value.second) Content(this@loadTwoWayPageDeferred.next(ref, step, pagingData, otherChanges)) else null,
                        if(initPage > 1) Content(this@loadTwoWayPageDeferred.previous(ref, step, pagingData, otherChanges)) else null
                    )
                )
            }
        }
    }
}

/**
 * One-way counterpart of next, with no queued changes and no page bookkeeping: the step alone gets
 * the accumulated data and decides from it what to fetch. On failure the data is kept with the
 * error in next.
 */
private fun <A> loadPageNext(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    atom: MutableAtom<AppState>,
    step: (Worker, A?) -> Result<ApiError, Pair<A, Boolean>>
): RunOnStateThread = RunOnStateThread {
    ref
        .get(atom.value())
        .takeIf { it is Content }
        ?.run { this as Content<Paged<A>> }
        ?.takeIf { it.update.isNotRunning() }
        ?.let { content ->
            val data = content.value.data

            // Loading
            atom.update {
                getContent(ref).modify(this) {
                    copy(next = Loading)
                }
            }

            // loading...
            val paged = worker {
                when (val result = step(this, data)) {
                    is Failure -> Paged(
                        data,
                        Failure(ErrorWithMsg(this@RunOnStateThread, result.value))
                    )
                    is Success -> Paged(
                        result.value.first,
                        if(result.value.second) Content(loadPageNext(ref, atom, step)) else null
                    )
                }
            }
            // Content
            atom.update { ref.set(this, Content(paged)) }
        }
}

/**
 * Runs the first one-way load through loadOrUpdate with no prior data; the next slot holds a
 * loadPageNext runnable only if the step reports more.
 */
suspend fun <A> MutableAtom<AppState>.loadPage(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    step: (Worker, A?) -> Result<ApiError, Pair<A, Boolean>>
) =
    loadOrUpdate(this, ref) {
        when (val result = step(this, null)) {
            is Success -> Success(
                Paged(
                    result.value.first,
                    if(result.value.second) Content(loadPageNext(ref, this@loadPage, step)) else null
                )
            )
            is Failure -> Failure(result.value)
        }
    }

/**
 * Like loadPage, but the step may queue AppState transforms. The first load passes
 * loadOrUpdateDeferred's defer, and later loads share the one otherChanges list created here.
 */
suspend fun <A> MutableAtom<AppState>.loadPageDeferred(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    step: (Worker, A?, ((AppState) -> AppState) -> Unit) -> Result<ApiError, Pair<A, Boolean>>
) {
    val otherChanges = arrayListOf<(AppState) -> AppState>()
    loadOrUpdateDeferred(this, ref) { defer ->
        when (val result = step(this, null, defer)) {
            is Success -> Success(
                Paged(
                    result.value.first,
                    if(result.value.second) Content(loadPageDeferredNext(ref, this@loadPageDeferred, step, otherChanges)) else null
                )
            )
            is Failure -> Failure(result.value)
        }
    }
}

/**
 * Forward loader for loadPageDeferred: same guard and Loading marking as loadPageNext. After the
 * new page is set, the changes the step queued during this fetch are drained and folded onto the
 * state.
 */
private fun <A> loadPageDeferredNext(
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    atom: MutableAtom<AppState>,
    step: (Worker, A?, ((AppState) -> AppState) -> Unit) -> Result<ApiError, Pair<A, Boolean>>,
    otherChanges: ArrayList<(AppState) -> AppState>
): RunOnStateThread = RunOnStateThread {
    ref
        .get(atom.value())
        .takeIf { it is Content }
        ?.run { this as Content<Paged<A>> }
        ?.takeIf { it.update.isNotRunning() }
        ?.let { content ->
            val data = content.value.data

            // Loading
            atom.update {
                getContent(ref).modify(this) {
                    copy(next = Loading)
                }
            }

            // loading...
            val paged = worker {
                when (val result = step(this, data, otherChanges::add)) {
                    is Failure -> Paged(
                        data,
                        Failure(ErrorWithMsg(this@RunOnStateThread, result.value))
                    )
                    is Success -> Paged(
                        result.value.first,
                        if(result.value.second) Content(loadPageDeferredNext(ref, atom, step, otherChanges)) else null
                    )
                }
            }
            // Content
            val changes = otherChanges.toList().also { otherChanges.clear() }
            atom.update {
                changes.fold(ref.set(this, Content(paged))) { acc, function ->
                    function.invoke(acc)
                }
            }
        }
}

/**
 * Adapts a request by 1-based page number into a one-way step. The page number comes from the
 * current size: 40 items with pageSize 20 gives page 2, so page 3 is requested. More pages are
 * assumed only when a full page comes back, so a short page ends paging.
 */
fun <A> intoList(
    pageSize: Int,
    request: Worker.(Int) -> Result<ApiError, List<A>>
): (Worker, List<A>?) -> Result<ApiError, Pair<List<A>, Boolean>> = { worker, list ->
    val page = (list ?: emptyList()).size / pageSize

    when(val result = request(worker, page + 1)) {
        is Success ->
            Success(
                Pair(
                    list.orEmpty().plus(result.value),
                    result.value.size == pageSize
                )
            )
        is Failure -> Failure(result.value)
    }
}

/**
 * Same as intoList, but also forwards the change-queueing callback to the request, for use with
 * loadPageDeferred.
 */
fun <A> intoList2(
    pageSize: Int,
    request: Worker.(Int, ((AppState) -> AppState) -> Unit) -> Result<ApiError, List<A>>
): (Worker, List<A>?, ((AppState) -> AppState) -> Unit) -> Result<ApiError, Pair<List<A>, Boolean>> = { worker, list, otherChanges ->
    val page = (list ?: emptyList()).size / pageSize

    when(val result = request(worker, page + 1, otherChanges)) {
        is Success ->
            Success(
                Pair(
                    list.orEmpty().plus(result.value),
                    result.value.size == pageSize
                )
            )
        is Failure -> Failure(result.value)
    }
}

/**
 * Two-way step for loadTwoWayPageDeferred that takes the page from PageInfo rather than from the
 * list size. Init uses the index as given, PageUp the one after it, and PageDown the one before
 * it.
 */
fun <A> intoList3(
    pageSize: Int,
    request: Worker.(Int, ((AppState) -> AppState) -> Unit) -> Result<ApiError, List<A>>
): (Worker, List<A>?, ((AppState) -> AppState) -> Unit, PageInfo) -> Result<ApiError, Pair<List<A>, Boolean>> = { worker, list, otherChanges, pageData ->

    val page = when(pageData){
        is PageInfo.Init -> pageData.pageIndex
        is PageInfo.PageUp -> pageData.pageIndex + 1
        is PageInfo.PageDown -> pageData.pageIndex - 1
    }

    if(pageData is PageInfo.PageDown){
        // Backward results are prepended, and more remain while the fetched page is above 1; from
        // minPage 2 the request is page 1 and the flag is false.
        when(val result = request(worker, page, otherChanges)){
            is Success ->
                Success(
                    Pair(
                        result.value.plus(list.orEmpty()),
                        page > 1
                    )
                )
            is Failure -> Failure(result.value)
        }
    } else {
        // Init and PageUp append the result, and report more only when a full page arrives.
        when(val result = request(worker, page, otherChanges)) {
            is Success ->
                Success(
                    Pair(
                        list.orEmpty().plus(result.value),
                        result.value.size == pageSize
                    )
                )
            is Failure -> Failure(result.value)
        }
    }

}

/**
 * The JvmName keeps this from clashing on the JVM with the extension loadPage, whose receiver
 * compiles to the same first parameter.
 */
@JvmName("loadPageInto")
suspend fun <A> loadPage(
    atom: MutableAtom<AppState>,
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged<A>>>,
    step: (Worker, A?) -> Result<ApiError, Pair<A, Boolean>>
) = atom.loadPage(ref, step)

/**
 * Renamed on the JVM for the same reason, as the extension loadTwoWayPageDeferred has an identical
 * compiled signature.
 */
@JvmName("loadTwoWayPageDeferredInto")
suspend fun <A> loadTwoWayPageDeferred(
    atom: MutableAtom<AppState>,
    ref: Optional<AppState, GrState<ErrorWithMsg, Paged2<A>>>,
    step: (Worker, A?, ((AppState) -> AppState) -> Unit, PageInfo) -> Result<ApiError, Pair<A, Boolean>>,
    initPage: Int = 1
) = atom.loadTwoWayPageDeferred(ref, step, initPage)
