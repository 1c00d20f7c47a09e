/*
 * Drives the app's benefit state by sending messages after logging in, then checks what lands in
 * appState: category paging, a category with no benefits, and how a detail's components are read.
 * Each test sends a message and then blocks in waitForState until the matching entry becomes
 * Content. Only after that does it read the entry, so the not-null asserts never meet a loading or
 * missing value.
 */
package app.core.benefits

import app.appState
import app.send
import common.core.Content
import common.core.getContentOrNull
import core.news.NewsComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testing.AppTest

class BenefitsTest : AppTest() {
    @Test
    fun categoriesPageToTheSecondPage() {
        logIn()
        send(BenefitMsg.GetBenefitCategories)
        waitForState { it.benefitCategories is Content }
        val first = appState.value().benefitCategories.getContentOrNull()!!
        assertEquals(20, first.data.size)
        // The next field holds, inside Content, the message that loads the following page. Sending
        // it grows the list from 20 to 23, so the second page brings 3, and the last page leaves
        // next null.
        send((first.next as Content).value)
        waitForState { it.benefitCategories.getContentOrNull()?.data?.size == 23 }
        assertNull(appState.value().benefitCategories.getContentOrNull()!!.next)
    }

    @Test
    fun aCategoryWithoutBenefitsIsAnEmptyList() {
        logIn()
        send(BenefitMsg.GetBenefits(BenefitCategoryId("bc23")))
        waitForState { it.benefits[BenefitCategoryId("bc23")] is Content }
        assertEquals(emptyList<Benefit>(), appState.value().benefits[BenefitCategoryId("bc23")].getContentOrNull()!!.data)
    }

    @Test
    fun detailReadsEveryComponentAndAMissingContentAsNone() {
        logIn()
        send(BenefitMsg.GetBenefitDetail(BenefitId("b2")))
        // Both details are requested before the wait, so a single wait covers the two loads
        // running together.
        send(BenefitMsg.GetBenefitDetail(BenefitId("b6")))
        waitForState { it.benefitDetails[BenefitId("b2")] is Content && it.benefitDetails[BenefitId("b6")] is Content }
        val components = appState.value().benefitDetails[BenefitId("b2")].getContentOrNull()!!.components
        assertEquals(
            listOf("H1", "HtmlText", "H2", "Gallery", "Gallery", "H3", "Button"),
            components.map { it::class.simpleName },
        )
        // Index 4 is the second Gallery and holds two image URLs; b6 has no content, and its
        // detail comes back as an empty component list rather than a failure.
        assertEquals(2, (components[4] as NewsComponent.Gallery).imageUrls.size)
        assertEquals(emptyList<NewsComponent>(), appState.value().benefitDetails[BenefitId("b6")].getContentOrNull()!!.components)
    }
}
