package ui.chat

import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import app.appState
import app.harmonySocket
import core.AppState
import org.junit.After
import org.junit.Before
import testing.AppTest
import ui.MainActivity

/** A screen test that closes its screen and starts without the process-wide chat socket. */
abstract class ChatScreenTest : AppTest() {
    var screen: ActivityScenario<MainActivity>? = null

    @Before
    fun dropSocket() {
        harmonySocket?.disconnect()
        harmonySocket = null
    }

    @After
    fun closeScreen() = screen?.close() ?: Unit

    fun open(route: String? = null) {
        screen = launch(route)
    }

    /** Waits for the app state while the screen keeps composing (waitForState only runs the looper). */
    fun waitForScreenState(condition: (AppState) -> Boolean) = compose.waitUntil(15_000) { condition(appState.value()) }

    /** Types into the chat input and presses its send button. */
    fun write(text: String) {
        compose.onNode(hasSetTextAction()).performTextInput(text)
        compose.onNode(hasSetTextAction()).onParent().onChildren().filter(hasClickAction()).onLast().performClick()
    }
}
