/*
 * Turns the album's photo URLs into lazy-list rows of up to three photos each, then appends one
 * paging item fed with albumDetailContent.value.next, a loading composable and an error
 * composable.
 */
package app.ui.photoalbums

import androidx.compose.foundation.lazy.LazyListScope
import ui.common.PagingError
import ui.common.PagingLoading
import common.core.Content
import common.core.Paged
import common.pagingItem

internal class AlbumDetailLazyListContent(
    private val detailPhotos: List<String>,
    private val albumDetailContent: Content<Paged<List<String>>>,
    private val onPhotoSelect: (Int) -> Unit
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        val photos = detailPhotos.mapIndexed { index, url -> IndexedPhoto(index, url) }
        // One list row per group of up to three photos; row layout alternates by row index
        val photoGroups = photos.chunked(3)

        // For example, 7 photos give groups of 3, 3 and 1, and isLeft is true for rows 0 and 2.
        // Row 2 holds (photo 6, null, null).
        for ((index, photoGroup) in photoGroups.withIndex()) {

            lazyColumn.item {
                AlbumDetailItem(
                    photos = Triple(
                        photoGroup[0],
                        photoGroup.getOrNull(1),
                        photoGroup.getOrNull(2)
                    ),
                    isLeft = index % 2 == 0,
                    onPhotoSelect = onPhotoSelect
                )
            }
        }

        lazyColumn.pagingItem(
            albumDetailContent.value.next,
            { PagingLoading() },
            { PagingError(error = it) }
        )
    }
}
