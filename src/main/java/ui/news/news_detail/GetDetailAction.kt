/*
 * Builds a click action that sends a request for one news item's detail.
 */
package ui.news.news_detail

import app.send
import core.news.NewsId
import core.news.NewsMsg

@Suppress("FunctionName")
internal fun GetDetailAction(
    newsId: NewsId,
): () -> Unit {

    return {
        send(NewsMsg.GetDetail(newsId))
    }
}
