/*
 * Runs the news reducer against the stub server through the app's own messages. Each test logs in,
 * sends NewsMsg values and polls the app state until the entry it needs is Content. It then reads
 * the lists, which are keyed by CategoryId, or the details, which are keyed by NewsId. Favourites
 * are a category of their own, selected through the same filter as a server category.
 */
package core.news

import app.appState
import app.send
import common.core.Content
import common.core.getContentOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import testing.AppTest

/** The news reducer against the stand-in server (25 articles, 4 categories). */
class NewsTest : AppTest() {
    /**
     * Null while that category's list is absent or not yet Content.
     */
    private fun page(category: CategoryId = defaultNewsCategory.id) = appState.value().news[category].getContentOrNull()

    private fun loadFirstPage() {
        logIn()
        send(NewsMsg.GetNews())
        waitForState { it.news[defaultNewsCategory.id] is Content }
    }

    @Test
    fun pagingStopsOnAShortPage() {
        loadFirstPage()
        assertEquals(20, page()!!.data.size)
        // The first load also brought the categories: all, favourites and the server's four.
        assertEquals(6, appState.value().newsFilters.items.size)

        // The next page is kept as a message inside Content, so sending it loads that page. Here
        // 20 + 5 = 25 articles, and the page of five ends paging, which leaves next null.
        send((page()!!.next as Content).value)
        waitForState { page()!!.data.size == 25 }
        assertNull(page()!!.next)
    }

    @Test
    fun aCategoryFilterLoadsOnlyThatCategory() {
        loadFirstPage()
        // select() gives the filters with category 4 chosen. SetFilter stores them, and the
        // following GetNews loads that category's list.
        val events = appState.value().newsFilters.Item(appState.value().newsFilters.items.first { it.id == CategoryId(4) })
        send(NewsMsg.SetFilter(events.select()))
        send(NewsMsg.GetNews())
        waitForState { it.news[CategoryId(4)] is Content }
        assertEquals(listOf("2", "4", "9", "11", "17", "18", "21", "25"), page(CategoryId(4))!!.data.map { it.id.value })
    }

    @Test
    fun aToggledFavouriteIsKeptOnTheServerAndReloadsLoadedFavourites() {
        loadFirstPage()
        send(NewsMsg.SetFilter(appState.value().newsFilters.Item(favoriteNewsCategory).select()))
        send(NewsMsg.GetNews())
        waitForState { it.news[favoriteNewsCategory.id] is Content }
        assertEquals(listOf("2"), page(favoriteNewsCategory.id)!!.data.map { it.id.value })

        send(NewsMsg.ToggleFavorite(NewsId("3")))
        // Both conditions are awaited, because the toggle sets the local flag and also reloads the
        // favourites list, which has already been loaded.
        waitForState { it.favoriteNews[NewsId("3")] == true && page(favoriteNewsCategory.id)!!.data.size == 2 }
        assertEquals(listOf("2", "3"), page(favoriteNewsCategory.id)!!.data.map { it.id.value })
    }

    @Test
    fun aFailedToggleShowsItsErrorForAWhile() {
        logIn()
        // Toggling an id that the server rejects leaves favouriteNews empty and sets an error. The
        // longer wait below covers the time until that error clears by itself.
        send(NewsMsg.ToggleFavorite(NewsId("999")))
        waitForState { it.favoriteNewsError != null }
        assertTrue(appState.value().favoriteNews.isEmpty())
        waitForState(timeoutMs = 8_000) { it.favoriteNewsError == null }
    }

    @Test
    fun theDetailKeepsTheKnownComponentsInOrder() {
        logIn()
        send(NewsMsg.GetDetail(NewsId("1")))
        waitForState { it.newsDetail[NewsId("1")] is Content }
        val detail = appState.value().newsDetail[NewsId("1")].getContentOrNull()!!
        val components = detail.components
        assertEquals(
            listOf("H1", "HtmlText", "Gallery", "H2", "HtmlText", "Gallery", "H3", "Button"),
            components.map { it::class.simpleName },
        )
        // Looks for the url annotation within offsets 0 to 200 of the first HtmlText; single()
        // fails if there is none or more than one.
        val link = (components[1] as NewsComponent.HtmlText).annotatedString.getStringAnnotations("url", 0, 200).single()
        assertEquals("https://mobileapp.example/docs/paint-line.html", link.item)
        assertEquals(3, (components[5] as NewsComponent.Gallery).imageUrls.size)
        assertEquals(NewsComponent.Button("Questions and answers", "https://mobileapp.example/docs/paint-line-faq.html"), components[7])

        // A button without a link is left out; the event name becomes the title.
        send(NewsMsg.GetDetail(NewsId("2")))
        waitForState { it.newsDetail[NewsId("2")] is Content }
        val event = appState.value().newsDetail[NewsId("2")].getContentOrNull()!!
        assertEquals("Summer family day", event.title)
        assertEquals(1, event.components.size)
    }
}
