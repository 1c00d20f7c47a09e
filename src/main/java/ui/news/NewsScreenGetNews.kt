/*
 * Sends a plain GetNews message to request the news list.
 */
package ui.news

import app.send
import core.news.NewsMsg
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.newsScreenGetNews() {
    send(NewsMsg.GetNews())
}
