/*
 * Walks the benefit screens from the category list to one benefit's detail. It then checks that
 * the detail's button starts an activity with that benefit's page Uri.
 */
package app.ui.benefits

import android.net.Uri
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import testing.AppTest

class BenefitScreensTest : AppTest() {
    @Test
    fun aCategoryListsItsBenefitsAndABenefitShowsItsContent() {
        logIn()
        launch("benefitCategories").use { scenario ->
            waitForText("Family")
            compose.onNodeWithText("Family").performClick()
            waitForText("Family benefit 2")
            compose.onNodeWithText("Family benefit 2").performClick()
            waitForText("What you get")
            // The button sits below the content, so it is scrolled into view before the click.
            compose.onNodeWithText("Open the benefit page").performScrollTo().performClick()
            // The Robolectric shadow records the started intent, whose data must be the benefit's
            // Uri.
            scenario.onActivity { assertEquals(Uri.parse("https://benefits.example/b25"), shadowOf(it).nextStartedActivity.data) }
        }
    }
}
