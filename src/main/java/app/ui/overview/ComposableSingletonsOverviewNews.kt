/*
 * Supplies six fixed composable lambdas that draw the news header and a single news row with
 * sample data. The first four give OverviewNewsHeader one result state each: loaded items, an
 * empty loaded page, Loading and a connection failure. The last two give OverviewNewsItem one
 * NewsItem, differing only in read flag and publish text, and every click callback is empty.
 */
package app.ui.overview

import androidx.compose.runtime.Composable
import common.core.ApiError
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.text as textOf
import core.news.NewsId
import core.news.NewsItem
import core.news.NewsMsg

object ComposableSingletonsOverviewNews {

    @JvmField
    val lambda1: @Composable () -> Unit = @Composable {
        // Two items share NewsId 1 and the same long title; the first is read and has a publish
        // string, the second is unread with none.
        OverviewNewsHeader(state = Content(Paged(listOf(
            NewsItem(
               NewsId("1"),
               "Titulok novinky ako vysity a velmi, velmi dlhy tak ze sa citatelia az cuduju ci sa od nich ocakava ze to precitaju a zaroven porozumeju",
               null,
               preview = textOf("Zaujimavy a vystizny popis novinky vesmiru a vubec."),
               unread = false,
               publishedAt = "24.13.2021"
            ),
            NewsItem(
               NewsId("1"),
               "Titulok novinky ako vysity a velmi, velmi dlhy tak ze sa citatelia az cuduju ci sa od nich ocakava ze to precitaju a zaroven porozumeju",
               null,
               preview = textOf("Zaujimavy a vystizny popis novinky vesmiru a vubec."),
               unread = true,
               publishedAt = null
            )
        ), null)),
            onNewsClick = { }) { }
    }

    @JvmField
    val lambda2: @Composable () -> Unit = @Composable {
        // Content with an empty Paged list covers loading that finished with no news to list.
        OverviewNewsHeader(state = Content(Paged(emptyList(), null)), onNewsClick = { }) { }
    }

    @JvmField
    val lambda3: @Composable () -> Unit = @Composable {
        // Loading is passed as a bare object with no data attached.
        OverviewNewsHeader(state = Loading, onNewsClick = { }) { }
    }

    @JvmField
    val lambda4: @Composable () -> Unit = @Composable {
        // The NoConnection error is tied to a GetNews message built with its default arguments.
        OverviewNewsHeader(state = Failure(ErrorWithMsg(NewsMsg.GetNews(), ApiError.NoConnection("Nastala chyba"))), onNewsClick = { }) { }
    }

    @JvmField
    val lambda5: @Composable () -> Unit = @Composable {
        // Unread item with no publish text.
        OverviewNewsItem(item = NewsItem(
            NewsId("1"),
            "Titulok novinky ako vysity a velmi, velmi dlhy tak ze sa citatelia az cuduju ci sa od nich ocakava ze to precitaju a zaroven porozumeju",
            null,
            preview = textOf("Zaujimavy a vystizny popis novinky vesmiru a vubec."),
            unread = true,
            publishedAt = null
        )) { }
    }

    @JvmField
    val lambda6: @Composable () -> Unit = @Composable {
        // Read item with publish text, the opposite of lambda5 on both fields.
        OverviewNewsItem(item = NewsItem(
            NewsId("1"),
            "Titulok novinky ako vysity a velmi, velmi dlhy tak ze sa citatelia az cuduju ci sa od nich ocakava ze to precitaju a zaroven porozumeju",
            null,
            preview = textOf("Zaujimavy a vystizny popis novinky vesmiru a vubec."),
            unread = false,
            publishedAt = "24.12.2021"
        )) { }
    }

}
