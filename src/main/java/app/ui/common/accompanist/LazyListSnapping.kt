package app.ui.common.accompanist

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState

/*
 * What a snapping fling needs to know of a LazyListState's layout, measured from the list's start
 * edge (offset 0).
 */

/** The items laid out now, in order. */
fun getVisibleItems(lazyListState: LazyListState): List<LazyListItemInfo> =
    lazyListState.layoutInfo.visibleItemsInfo

/** The last item that starts at or before the start edge, i.e. the one the list is showing; null when empty. */
fun getCurrentItem(lazyListState: LazyListState): LazyListItemInfo? =
    getVisibleItems(lazyListState).lastOrNull { it.offset <= 0 }

/** Where the scrollable area ends: the viewport's end less the content padding after it. */
fun getEndScrollOffset(lazyListState: LazyListState): Int =
    lazyListState.layoutInfo.viewportEndOffset - lazyListState.layoutInfo.afterContentPadding
