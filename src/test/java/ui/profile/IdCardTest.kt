/*
 * Tests adding, showing and deleting the ID card photo with native graphics. pick opens the ID
 * card screen through RouteHosts, chooses the gallery or camera option, and answers the app's
 * picture request with the given function. addCard then waits until the server returns the card
 * and the app state and its cached file in filesDir both hold it. The tests use a gallery file, an
 * unreadable path, a camera write into the cached file, and a card the server already has.
 */
package ui.profile

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import app.appState
import common.core.Content
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import testing.AppTest
import testing.ServerCalls
import testing.answerPictureRequest
import testing.Users
import ui.RouteHosts
import ui.Screen

/** Native graphics, so the app's bitmaps are real JPEGs when it uploads them. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdCardTest : AppTest() {
    @get:Rule
    val hosts = RouteHosts()

    /**
     * The app's copy of the card, kept in filesDir under ID_CARD_PHOTO_NAME.
     */
    private val cached get() = File(ApplicationProvider.getApplicationContext<android.content.Context>().filesDir, ID_CARD_PHOTO_NAME)

    /**
     * Writes a 600x380 solid blue PNG for the app to decode and upload.
     */
    private fun writePicture(file: File) = file.outputStream().use {
        Bitmap.createBitmap(600, 380, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
    }

    private fun pick(from: String, picture: (Intent) -> Uri?) {
        val host = hosts.open(Screen.IdCard.route)
        waitForText("No ID card added")
        compose.onNodeWithText("Add ID card").performClick()
        waitForText(from)
        compose.onNodeWithText(from).performClick()
        // The picture request must be registered before the host answers it.
        compose.waitForIdle()
        host.activity.answerPictureRequest(picture)
    }

    private fun addCard(from: String, picture: (Intent) -> Uri?) {
        pick(from, picture)
        // Uploaded: the server holds the card, and the app keeps its copy.
        val token = (appState.value().session as Content).value.token.value
        // The GET throws until the upload has stored a card, so runCatching turns each failure
        // into another poll.
        compose.waitUntil(15_000) { runCatching { ServerCalls.call("GET", "id-card", token) }.isSuccess }
        compose.waitUntil(15_000) { appState.value().idCard is Content && cached.length() > 0 }
    }

    @Test
    fun theServersCardOpensFromTheProfileAndIsDeletedAfterConfirming() {
        logIn(Users.WITH_PIN, Users.WITH_PIN_PASSWORD)
        hosts.track(launch())
        waitForText("Services")
        // The first clickable on the overview opens the profile.
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        waitForText("EMP-1002")
        compose.onNodeWithText("EMP-1002").performScrollTo().performClick()
        // Back, then the delete action of the toolbar, which shows with the stored card.
        compose.waitUntil(15_000) { cached.exists() && compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size == 2 }
        compose.onAllNodes(hasClickAction())[1].performClick()
        waitForText("Delete ID card?")
        compose.onNodeWithText("Delete").performClick()
        waitForText("No ID card added")
    }

    @Test
    fun aPictureFromTheGalleryIsUploaded() = logIn().let {
        addCard("Choose from gallery") {
            Uri.fromFile(File(ApplicationProvider.getApplicationContext<android.content.Context>().cacheDir, "picked.png").also(::writePicture))
        }
    }

    @Test
    fun anUnreadablePictureShowsItsMessage() = logIn().let {
        // With no file at this path, the picture cannot be decoded.
        pick("Choose from gallery") { Uri.fromFile(File("/no/such/picture.png")) }
        waitForText("The photo could not be loaded.")
    }

    @Test
    fun aPhotoFromTheCameraIsUploaded() = logIn().let {
        addCard("Take a photo") { intent ->
            // The camera writes into the file behind the app's FileProvider address.
            check(intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.lastPathSegment == ID_CARD_PHOTO_NAME)
            writePicture(cached)
            // The picture is already in the cached file, so the answer returns no URI.
            null
        }
    }
}
