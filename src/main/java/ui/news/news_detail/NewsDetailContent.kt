/*
 * Renders a loaded news detail as one vertically scrolling column: the header image, then the
 * title block with subtitle and event, then the body. When the item has neither components nor a
 * photo album, the body is an empty-state message instead. User actions leave through the
 * onGallery, onWebPage and onAlbum callbacks, and the scroll position lives in the caller's
 * ScrollState.
 */
package ui.news.news_detail

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.navigationBarsPadding

import app.core.photoalbums.PhotoAlbumId
import app.ui.news.news_detail.NewsDetailPhotoalbum

import common.C
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.rem
import common.value

import core.news.NewsDetail

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty

@Composable
internal fun NewsDetailContent(
    scrollState: ScrollState,
    state: GrState<ErrorWithMsg, NewsDetail>,
    onGallery: (List<String>) -> Unit,
    onWebPage: (String) -> Unit,
    onAlbum: (PhotoAlbumId) -> Unit,
) {

    // The caller must pass only a Content state; any other GrState subtype makes this cast throw
    // ClassCastException.
    val content = (state as Content).value

    // The navigation-bar padding comes after verticalScroll, so it sits inside the scrolled
    // content and scrolls with it.
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(scrollState)
            .navigationBarsPadding(start = true, end = true, bottom = true)
    ) {

        Header(content.imageUrl)

        SubHeader(
            title = content.title,
            subtitle = content.subtitle.value(LocalContext.current),
            newsEvent = content.event,
        )

        // The empty text shows only when both parts are missing; a lone album with no components
        // still takes the else branch.
        if (content.components.isEmpty() && content.photoalbum == null) {
            KiaEmpty(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1F),
                text = stringResource(R.string.news_detail_empty),
                contentColor = C.primary.copy(alpha = 0.4F)
            )

        } else {

            DynamicContent(
                components = content.components,
                onGallery = onGallery,
                onWebPage = onWebPage
            )

            val album = content.photoalbum

            // The album sits below the dynamic components, and its click handler is bound to this
            // album's id.
            if (album != null) {

                NewsDetailPhotoalbum(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    album = album,
                    onAlbum = onAlbum % album.id
                )
            }
        }

    }
}
