package ui

import org.junit.Test
import testing.AppTest

class AppStartTest : AppTest() {
    @Test
    fun withoutSessionTheLoginScreenShows() {
        launch()
        waitForText("Forgot password?")
    }
}
