package common.core

/**
 * A loaded list with the message that loads its next page (Content), that page's Loading or
 * Failure, or null at the end.
 */
data class Paged<A>(val data: A, val next: GrState<ErrorWithMsg, BaseMsg>?)

/**
 * Paged both ways: next loads the page after the data, previous the page before it.
 */
data class Paged2<A>(
    val data: A,
    val next: GrState<ErrorWithMsg, BaseMsg>?,
    val previous: GrState<ErrorWithMsg, BaseMsg>?,
)

/**
 * Which page a two-way load asks for: the first one, or the one after or before pageIndex.
 */
sealed class PageInfo {
    abstract val pageIndex: Int

    data class Init(override val pageIndex: Int) : PageInfo()
    data class PageUp(override val pageIndex: Int) : PageInfo()
    data class PageDown(override val pageIndex: Int) : PageInfo()
}
