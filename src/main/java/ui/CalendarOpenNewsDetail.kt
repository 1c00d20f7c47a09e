/*
 * Event handler for the calendar that navigates to the news detail route for the given NewsId
 * through safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate
import core.news.NewsId

class CalendarOpenNewsDetail(private val controller: NavHostController) : (NewsId) -> Unit {
    override fun invoke(id: NewsId) {
        controller.safeNavigate(
            route = Screen.NewsDetail(newsId = id),
        )
    }
}
