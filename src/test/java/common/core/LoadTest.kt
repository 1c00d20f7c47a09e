/*
 * Checks the load rules on an AtomicCache holding a small State. A watcher records every slot
 * value the atom takes, so each test compares the whole sequence of states rather than only the
 * final one. Each block runs under runBlocking with a WorkerPool and CoroutineMsg(Msg), and that
 * context supplies the Msg that failures are wrapped with. The paging test uses the app's own
 * state and its chat message lens instead.
 */
package common.core

import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.chat.ChatMessageId
import core.chatMessages
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import zoom.optional

/** The load rules every reducer rests on, on a plain atom (no app, no server). */
class LoadTest {
    private object Msg : BaseMsg

    private data class State(val slot: GrState<ErrorWithMsg, Int>? = null)

    private val slot = optional(State::slot) { s, v -> s.copy(slot = v) }
    private val atom = AtomicCache(State())
    /**
     * The expected lists show that the watcher also records the initial null. For that reason the
     * first test starts with null, and the second drops the three entries of its first load: null,
     * Loading and Content(1).
     */
    private val seen = mutableListOf<GrState<ErrorWithMsg, Int>?>().also { seen -> atom.watch { seen += it.slot } }
    private val failure = ApiError.Defined("no", 500)

    private fun run(block: suspend () -> Unit) = runBlocking(WorkerPool(null) + CoroutineMsg(Msg)) { block() }

    @Test
    fun loadGoesThroughLoadingToContentOrFailure() {
        run { atom.load(slot) { Success(1) } }
        run { atom.load(slot) { Failure(failure) } }
        assertEquals(listOf(null, Loading, Content(1), Loading, Failure(ErrorWithMsg(Msg, failure))), seen)
    }

    @Test
    fun updateKeepsContentWhileLoadingAndKeepsItOnFailure() {
        run { atom.load(slot) { Success(1) } }
        run { atom.loadOrUpdate(slot) { Failure(failure) } }
        run { atom.loadOrUpdate(slot) { Success(2) } }
        assertEquals(
            listOf(Content(1, Loading), Content(1, Failure(ErrorWithMsg(Msg, failure))), Content(1, Loading), Content(2)),
            seen.drop(3),
        )
    }

    @Test
    fun twoWayPagingLoadsNextAndPreviousPagesThroughRunOnStateThread() {
        val state = AtomicCache(core.AppState())
        val ref = core.S.chatMessages[ChatId("c")]
        val requested = mutableListOf<Int>()
        val step = intoList3<ChatMessage>(2) { page, _ ->
            requested += page
            // Pages above 3 answer an empty list, and every other page answers two messages named
            // page.1 and page.2.
            Success(if (page > 3) emptyList() else listOf(message("$page.1"), message("$page.2")))
        }
        fun paged() = ref.get(state.value()).getContentOrNull()!!
        fun RunOnStateThread.start() = this@LoadTest.run { action(this@start) }

        // The deferred load fetches only page 2. Its next and previous pages are stored as Content
        // holding a RunOnStateThread, which start() then runs on the test's context.
        run { state.loadTwoWayPageDeferred(ref, step, initPage = 2) }
        ((paged().next as Content).value as RunOnStateThread).start()
        ((paged().previous as Content).value as RunOnStateThread).start()

        assertEquals(listOf(2, 3, 1), requested)
        // The page 1 messages are prepended and the page 3 messages appended, so the data runs in
        // page order even though page 1 was fetched last.
        assertEquals(listOf("1.1", "1.2", "2.1", "2.2", "3.1", "3.2"), paged().data.map { it.id.value })
        assertEquals(null, paged().previous)
    }

    private fun message(id: String) = ChatMessage(ChatMessageId(id), null, null, false, null)
}
