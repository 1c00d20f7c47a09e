/*
 * Opens single news items by route after a log-in and checks their detail screen. open() launches
 * newsDetail with an id, waits for a text, and returns the scenario so that started activities can
 * be read from its shadow. Tests cover the article's components and its link button, the
 * full-screen photo gallery, and an event's date and photo album.
 */
package ui.news.news_detail

import android.content.Intent
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import app.appState
import app.core.photoalbums.PhotoAlbumId
import common.core.Content
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class NewsDetailTest : AppTest() {
    private fun open(id: String, text: String) = run {
        logIn()
        launch("newsDetail/$id").also { waitForText(text) }
    }

    @Test
    fun showsTheComponentsAndTheButtonOpensItsLink() {
        val scenario = open("1", "Trial runs on line two")
        // Each component is matched as part of a longer text.
        listOf("What changes for you", "Questions", "3 photos", "line guide").forEach { waitForText(it, substring = true) }
        compose.onNodeWithText("Questions and answers").performScrollTo().performClick()
        scenario.onActivity {
            val started = shadowOf(it).nextStartedActivity
            // The button starts a view intent for its link instead of showing the page inside the
            // app.
            assertEquals(Intent.ACTION_VIEW to "https://mobileapp.example/docs/paint-line-faq.html", started.action to started.dataString)
        }
    }

    @Test
    fun theGalleryOpensFullScreenAndSwipes() {
        open("1", "3 photos")
        // The clickable node whose sibling holds the photo count is the gallery cover.
        val cover = hasClickAction() and hasAnySibling(hasAnyDescendant(hasText("3 photos")))
        compose.onAllNodes(cover)[0].performScrollTo()
        compose.onAllNodes(cover)[0].performClick()
        // The full-screen gallery starts on the first of three photos, and a left swipe moves it
        // to the second.
        waitForText("1 / 3")
        compose.onRoot().performTouchInput { swipeLeft() }
        waitForText("2 / 3")
    }

    @Test
    fun anEventShowsItsDateAndItsPhotoAlbum() {
        open("2", "Summer family day")
        waitForText("21. 06. 2025")
        waitForText("10:00 - 18:00")
        compose.onNode(hasClickAction() and hasAnySibling(hasAnyDescendant(hasText("Company event 1 (25)")))).performScrollTo().performClick()
        // Opening the album loads its detail into the app state under the id a1.
        compose.waitUntil(15_000) { appState.value().photoAlbumDetail[PhotoAlbumId("a1")] is Content }
    }
}
