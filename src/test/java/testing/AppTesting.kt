package testing

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.appState
import app.send
import common.core.Content
import core.AppState
import core.session.SessionMsg
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Shadows.shadowOf
import ui.MainActivity

/** Users of the stand-in server's data (stubs/server/data/users.json). */
object Users {
    const val EMPLOYEE = "ema.skusobna"
    const val EMPLOYEE_PASSWORD = "heslo-ema"
    const val EMPLOYEE_ID = "1001"
    const val WITH_PIN = "tomas.vzorovy"
    const val WITH_PIN_PASSWORD = "heslo-tomas"
    const val PIN = "135790"
    const val ADMIN = "adam.spravca"
    const val ADMIN_PASSWORD = "heslo-adam"
}

/**
 * Base of the tests that run the app as it starts on a phone: App (created by Robolectric), the
 * reducers on their state thread, ui.MainActivity, against the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val compose: ComposeTestRule = createEmptyComposeRule()

    /** What a phone does before the app runs: the stand-in server's data is fresh, Firebase's provider ran. */
    @Before
    fun startHost() {
        StubServer.reset()
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "sk.tormefen.emp.app.firebaseinitprovider")
    }

    /** Logs in through the app's own SessionMsg.LogIn and waits for the session. */
    fun logIn(user: String = Users.EMPLOYEE, password: String = Users.EMPLOYEE_PASSWORD) {
        send(SessionMsg.LogIn(user, password))
        waitForState { it.session is Content }
    }

    private val launched = mutableListOf<ActivityScenario<MainActivity>>()

    /** The activities end with the test, so no screen of one test keeps running into the next. */
    @After
    fun closeActivities() = launched.forEach { it.close() }

    /** Starts ui.MainActivity as the launcher does, or with example-employee://<route>. */
    fun launch(route: String? = null): ActivityScenario<MainActivity> =
        ActivityScenario.launch<MainActivity>(
            Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).apply {
                if (route != null) {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse("example-employee://$route")
                }
            }
        ).also { launched += it }

    /** Waits until the app state holds, letting the main thread run meanwhile. */
    fun waitForState(timeoutMs: Long = 15_000, condition: (AppState) -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!condition(appState.value())) {
            check(System.currentTimeMillis() < deadline) { "state condition not met: ${appState.value()}" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Waits until a node with this text is on screen. */
    fun waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 15_000) =
        compose.waitUntil(timeoutMs) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
}

/** The phone's camera or gallery (the host's part): answers the app's pending request with the picture's address, null for the camera, which writes into the app's. */
fun Activity.answerPictureRequest(picture: (Intent) -> Uri?) {
    val request = checkNotNull(shadowOf(this).nextStartedActivityForResult) { "nothing asks for a picture" }
    shadowOf(this).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(picture(request.intent)))
}
