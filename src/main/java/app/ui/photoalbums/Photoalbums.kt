/*
 * Shows the photo albums held in the shared state S.photoAlbums as a two-column grid of cover
 * images with names and photo counts. PhotoAlbumsScreen reads that state and picks a view for
 * content, failure or loading, and it sends PhotoAlbumMsg.GetAlbums while the state is still null.
 * PhotoAlbumsContent splits the album list into pairs for AlbumsRow, which lays out two
 * PhotoAlbumItem cells. Pull-to-refresh sends the same GetAlbums message, and the end of the list
 * holds a paging item built from the page's next value. The preview functions render these pieces
 * inside KiaTheme with fixed sample albums.
 */
package app.ui.photoalbums

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.core.photoalbums.PhotoAlbum
import app.core.photoalbums.PhotoAlbumId
import app.core.photoalbums.PhotoAlbumMsg
import app.send

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.EffectSend
import common.SH
import common.c
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.isUpdateRunning
import common.core.rem
import common.core.value
import common.pagingItem
import common.plural
import common.t

import core.S
import core.photoAlbums

import coil.size.Scale

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

@Composable
fun PhotoAlbumsScreen(onAlbumSelect: (PhotoAlbumId) -> Unit, onBack: () -> Unit) {
    // The when below matches on this value each time it recomposes, so a change in S.photoAlbums
    // switches the view shown under the toolbar.
    val albums = value(S.photoAlbums)

    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.albums_title),
                onBack = onBack
            )

            // weight(1f) gives this box all the height left below the toolbar, so each state view
            // can fill it with fillMaxSize.
            Box(modifier = Modifier.weight(1f)) {
                when (albums) {
                    is Content -> PhotoAlbumsContent(
                        modifier = Modifier.fillMaxSize(),
                        content = albums,
                        onAlbumSelect = onAlbumSelect
                    )
                    is Failure -> KiaFailure(
                        modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                        error = albums.value,
                        buttonBackgroundColor = c.surface
                    )
                    is Loading -> KiaLoading(modifier = Modifier.fillMaxSize().navigationBarsPadding())
                    // A null state sends GetAlbums as an effect to start the first load. Any state
                    // not matched above falls through to the empty else branch and draws nothing.
                    null -> EffectSend(PhotoAlbumMsg.GetAlbums)
                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun PhotoAlbumsContent(
    modifier: Modifier = Modifier,
    content: Content<Paged<List<PhotoAlbum>>>,
    onAlbumSelect: (PhotoAlbumId) -> Unit
) {
    // Only data is read here; content.value.next is used further down for the paging item.
    val albums = content.value.data

    Box(modifier = modifier) {
        // An empty list shows KiaEmpty instead of the SwipeRefresh, so pull-to-refresh is not
        // offered in that case.
        if (albums.isEmpty()) {
            KiaEmpty(
                modifier = Modifier.fillMaxSize().navigationBarsPadding(),
                text = stringResource(R.string.albums_empty),
                contentColor = c.primary.copy(0.4f)
            )
        } else {
            // The navigation bar inset arrives in pixels and is turned into dp with the current
            // density. The list adds 8.dp to it as bottom padding so the last row scrolls clear of
            // the bar.
            val bottomInset = LocalDensity.current.run {
                LocalWindowInsets.current.navigationBars.bottom.toDp()
            }
            // The refresh indicator state starts from content.isUpdateRunning, so the spinner
            // shows while an update of the loaded content is running.
            val swipeState = rememberSwipeRefreshState(content.isUpdateRunning)

            SwipeRefresh(
                state = swipeState,
                onRefresh = { send(PhotoAlbumMsg.GetAlbums) }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, bottomInset + 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // chunked(2) makes pairs with at most one short group at the end. For example,
                    // five albums become [a, b], [c, d], [e]. In the last row getOrNull(1) gives
                    // null, so AlbumsRow draws only one album.
                    albums.chunked(2).map {
                        item {
                            AlbumsRow(firstAlbum = it[0], secondAlbum = it.getOrNull(1), onAlbumSelect = onAlbumSelect)
                        }
                    }

                    // The paging item comes after all album rows and gets full-width loading and
                    // failure views for the next page.
                    pagingItem(
                        content.value.next,
                        { KiaLoading(modifier = Modifier.fillMaxWidth()) },
                        { KiaFailure(modifier = Modifier.fillMaxWidth(), error = it) }
                    )
                }
            }
        }
    }
}

@Composable
private fun AlbumsRow(modifier: Modifier = Modifier, firstAlbum: PhotoAlbum, secondAlbum: PhotoAlbum?, onAlbumSelect: (PhotoAlbumId) -> Unit) {
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
        // rem is given the callback and this album's id, and it returns the no-argument callback
        // that PhotoAlbumItem takes.
        PhotoAlbumItem(modifier = Modifier.weight(1f), album = firstAlbum, onAlbumSelect = onAlbumSelect.rem(firstAlbum.id))
        if (secondAlbum != null) {
            PhotoAlbumItem(modifier = Modifier.weight(1f), album = secondAlbum, onAlbumSelect = onAlbumSelect.rem(secondAlbum.id))
        } else {
            // The empty weighted box keeps a lone album at half width, the same size as cells in
            // full rows, instead of letting it stretch across the row.
            Box(modifier = Modifier.weight(1f))
        }
    }
}

@Composable
private fun PhotoAlbumItem(modifier: Modifier = Modifier, album: PhotoAlbum, onAlbumSelect: () -> Unit) {
    Column(modifier = modifier) {
        // aspectRatio(1f) on the full width makes the cover square. Because clip comes before
        // clickable, the click indication is also clipped to the SH.medium shape. Only the image
        // takes clicks, not the text below it.
        KiaRemoteImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1f)
                .clip(SH.medium)
                .clickable { onAlbumSelect() },
            path = album.cover,
            transform = { scale(Scale.FILL) },
            contentScale = ContentScale.Crop,
            contentDescription = "",
            placeholderResId = R.drawable.img_placeholder_image
        )

        Text(
            modifier = Modifier.padding(top = 8.dp),
            text = album.name,
            style = t.subtitle1,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )

        // plural picks one of three string ids from album.count, and the count is also passed as
        // the format argument. For example, a count of 17 fills the chosen string with 17.
        Text(
            text = stringResource(
                id = album.count.plural(R.string.albums_photos_one, R.string.albums_photos_few, R.string.albums_photos_many),
                album.count
            ),
            color = LocalContentColor.current.copy(0.4f),
            style = t.subtitle2,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/**
 * Renders the full screen, so what it shows depends on the current S.photoAlbums state.
 */
@Composable
fun PhotoAlbumScreenPreview() {
    KiaTheme {
        PhotoAlbumsScreen(onAlbumSelect = {}, onBack = {})
    }
}

/**
 * Two albums fill both cells of the row.
 */
@Composable
fun AlbumRow2Preview() {
    KiaTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            AlbumsRow(
                firstAlbum = PhotoAlbum(PhotoAlbumId("1"), "Album One", "https://images.example/album-1.jpg", 17),
                secondAlbum = PhotoAlbum(PhotoAlbumId("2"), "Album One", "https://images.example/album-2.jpg", 3),
                onAlbumSelect = {}
            )
        }
    }
}

/**
 * A null second album shows the half-width single-item layout, and the long name checks that it is
 * cut to one line with an ellipsis.
 */
@Composable
fun AlbumRow1Preview() {
    KiaTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            AlbumsRow(
                firstAlbum = PhotoAlbum(PhotoAlbumId("1"), "Abcdefghijklmnopqrstuvwxyz0123456789xdfasdsfssdffasssdfascsdaxsaaafsa", "https://images.example/album-1.jpg", 1),
                secondAlbum = null,
                onAlbumSelect = {}
            )
        }
    }
}

/**
 * Renders a single cell on its own, outside a row, so it has no weight.
 */
@Composable
fun PhotoAlbumItemPreview() {
    KiaTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            PhotoAlbumItem(
                album = PhotoAlbum(PhotoAlbumId("1"), "Abcdefghijklmnopqrstuvwxyz", "https://images.example/album-1.jpg", 17),
                onAlbumSelect = {}
            )
        }
    }
}
