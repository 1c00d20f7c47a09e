/*
 * Checks that paging the important-links list carries on past pages that contain categories with
 * no links.
 */
package app.core.links

import app.appState
import app.send
import common.core.Content
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import testing.AppTest

class ImportantLinksTest : AppTest() {
    /** The first page holds a category without links; it still counts as a full page. */
    @Test
    fun pagingGoesOnPastCategoriesWithoutLinks() {
        logIn()
        send(LinksMsg.GetLinks)
        waitForState { it.links is Content }
        val first = appState.value().links.getContentOrNull()!!
        assertEquals(20, first.data.size)
        send((first.next as Content).value)
        // The first page holds 20 entries and the second adds 2 for 22. Both sections with no
        // links stay in the state list, and next becomes null at the end.
        waitForState { it.links.getContentOrNull()?.data?.size == 22 }
        val all = appState.value().links.getContentOrNull()!!
        assertEquals(listOf("Section 5", "Section 21"), all.data.filter { it.links.isEmpty() }.map { it.name })
        assertNull(all.next)
    }
}
