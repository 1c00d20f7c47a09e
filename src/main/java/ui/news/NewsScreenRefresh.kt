/*
 * Refresh callback that sends GetNews with true, unlike the plain load request.
 */
package ui.news

import app.send
import core.news.NewsMsg

object NewsScreenRefresh : () -> Unit {
    override fun invoke() {
        send(NewsMsg.GetNews(true))
    }
}
