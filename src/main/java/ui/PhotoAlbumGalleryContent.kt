package ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavHostController
import app.core.photoalbums.PhotoAlbumId
import ui.photoalbums.PhotoalbumGalleryScreen

/**
 * index stays nullable here so the default is applied in one place.
 */
internal class PhotoAlbumGalleryContent(
    private val photoAlbumId: PhotoAlbumId,
    private val index: Int?,
    private val controller: NavHostController
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body is skipped only when the masked flags equal 2 and the composer can skip.
        if ((changed and 0x000B) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Same key as the composableLambda in PhotoAlbumGalleryRoute; keep them matching.
                traceEventStart(
                    1150117569,
                    changed,
                    -1,
                    "ui.NavigationGraph.<anonymous>.<anonymous>.<anonymous>.<anonymous> (navigation.kt:829)"
                )
            }
            // A null index, from a missing or non-numeric argument, starts the gallery at 0.
            PhotoalbumGalleryScreen(
                id = photoAlbumId,
                startIndex = index ?: 0,
                onBack = PhotoAlbumGalleryNavigateUp(
                    controller = controller
                ),
                composer,
                PhotoAlbumId.`$stable`
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
