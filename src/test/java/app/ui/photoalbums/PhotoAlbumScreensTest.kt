/*
 * Opens an album from the album list, then a photo in the full-screen gallery. It then swipes to
 * the last loaded photo to check that a further page of the album is fetched. The photo count
 * comes from appState.photoAlbumDetail for album a1.
 */
package app.ui.photoalbums

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.appState
import app.core.photoalbums.PhotoAlbumId
import common.core.getContentOrNull
import org.junit.Test
import testing.AppTest

class PhotoAlbumScreensTest : AppTest() {
    /**
     * Clickable nodes with no text, such as covers, photos and the back button.
     */
    private val noText = hasClickAction() and !hasText("", substring = true)
    /**
     * Null until the album's first page is Content.
     */
    private fun photos() = appState.value().photoAlbumDetail[PhotoAlbumId("a1")].getContentOrNull()?.data?.size

    @Test
    fun anAlbumsPhotoOpensFullScreenAndTheLastPageLoadsMore() {
        logIn()
        launch("photoAlbums").use {
            waitForText("Company event 1")
            compose.onAllNodes(noText)[1].performClick() // the first cover (after the back button)
            compose.waitUntil(15_000) { photos() == 20 }
            compose.onAllNodes(noText)[1].performClick() // the first photo
            // Once the gallery is open, only one text-free clickable node remains.
            compose.waitUntil(15_000) { compose.onAllNodes(noText).fetchSemanticsNodes().size == 1 } // the gallery: back only
            // With 20 photos, 19 left swipes reach the last one, which is expected to load the
            // next page and raise the count from 20 to 25.
            repeat(19) { compose.onRoot().performTouchInput { swipeLeft() } }
            compose.waitUntil(15_000) { photos() == 25 }
        }
    }
}
