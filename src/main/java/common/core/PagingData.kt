/*
 * Holds paging bounds, a starting page, and whether a further page exists.
 */
package common.core

data class PagingData(
        val innitPage: Int,
        val maxPage: Int,
        val minPage: Int,
        val existNext: Boolean,
)
