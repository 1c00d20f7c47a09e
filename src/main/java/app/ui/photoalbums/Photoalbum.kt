/*
 * Shows one photo album as a screen: a toolbar with the album's name above a grid of photos that
 * reacts to the album's load state. PhotoAlbumScreen reads the detail state and picks what to
 * show: content, failure, loading, or a load request when nothing is stored yet.
 * AlbumDetailContent wraps the loaded photos in a pull-to-refresh list. AlbumDetailItem lays out
 * one row of up to three photos: one large square and two small squares stacked beside it.
 * AlbumPhoto draws each square and reports the photo's index when it is tapped.
 */
package app.ui.photoalbums

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.photoalbums.PhotoAlbumId
import app.core.photoalbums.PhotoAlbumMsg
import app.send

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

import common.EffectSend
import common.c
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.Paged
import common.core.contentOrNull
import common.core.isUpdateRunning

import core.S
import core.photoAlbumDetail
import core.photoAlbums

import sk.tormefen.emp.app.R

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.RemoteImageSize
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

import zoom.at

/**
 * Reads two parts of the state: the detail entry for this album id, and the album list, which
 * supplies only the title. A tap on a photo passes that photo's index to onPhotoSelect.
 */
@Composable
fun PhotoAlbumScreen(photoAlbumId: PhotoAlbumId, onPhotoSelect: (Int) -> Unit, onBack: () -> Unit) {
    // Is null until this album has been requested; the null branch below handles that case.
    val photoAlbumGr = value(S.photoAlbumDetail at photoAlbumId)
    Surface(modifier = Modifier.fillMaxSize(), color = c.primary) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The status bar inset goes on the toolbar alone, so the content below starts under it
            // and is not pushed down a second time.
            val toolbarModifier = Modifier.statusBarsPadding()
            val photoAlbums = value(S.photoAlbums)
            // The title is the name of the list entry whose id equals photoAlbumId. It falls back
            // to an empty string while the list is not Content, or when no entry has that id.
            SimpleToolbar(toolbarModifier, photoAlbums.contentOrNull?.data?.let {
                albums -> albums.firstOrNull { it.id == photoAlbumId }?.name
            } ?: "",
                onBack = onBack)
            // The weight lets this box take all the height the toolbar leaves, so each state view
            // can fill the rest of the screen.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                photoAlbumGr.let { gr ->
                    when (gr) {
                        is Content ->
                            AlbumDetailContent(
                                modifier = Modifier.fillMaxSize(),
                                photoAlbumId = photoAlbumId,
                                content = gr,
                                onPhotoSelect = onPhotoSelect,
                            )
                        is Failure -> KiaFailure(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(start = true, end = true, bottom = true),
                            error = gr.value,
                            buttonBackgroundColor = c.surface,
                        )
                        is Loading -> KiaLoading(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(start = true, end = true, bottom = true),
                        )
                        // With nothing stored for this id yet, sends one GetAlbum message so the
                        // album starts to load. Once the state becomes Loading, Content or
                        // Failure, this branch no longer runs.
                        null -> EffectSend(PhotoAlbumMsg.GetAlbum(photoAlbumId))
                        else -> {}
                    }
                }
            }
        }
    }
}

/**
 * Shows an empty message when the loaded list has no photos. Otherwise it shows the rows inside a
 * SwipeRefresh, and a pull sends GetAlbum for the same id again.
 */
@Composable
private fun AlbumDetailContent(
    modifier: Modifier = Modifier,
    photoAlbumId: PhotoAlbumId,
    content: Content<Paged<List<String>>>,
    onPhotoSelect: (Int) -> Unit,
) {
    val data = content.value.data
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Only the list held in Content is checked here, so an album that loaded with zero photos
        // shows the empty text instead of a blank list.
        if (data.isEmpty()) {
            KiaEmpty(
                modifier = Modifier
                    .fillMaxSize()
                    .navigationBarsPadding(start = true, end = true, bottom = true),
                text = stringResource(id = R.string.album_detail_empty),
                contentColor = c.primary.copy(alpha = 0.4f),
            )
        } else {
            // The navigation bar inset is given in pixels, so it is turned into dp with the
            // current density. It becomes the list's bottom padding, which lets the last row
            // scroll clear of the bar.
            val navigationPadding = with(LocalDensity.current) {
                LocalWindowInsets.current.navigationBars.bottom.toDp()
            }
            // The refresh indicator follows content.isUpdateRunning, so it stays visible while a
            // reload of the content already shown is still running.
            SwipeRefresh(
                state = rememberSwipeRefreshState(content.isUpdateRunning),
                onRefresh = { send(PhotoAlbumMsg.GetAlbum(photoAlbumId)) }
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = navigationPadding),
                    verticalArrangement = Arrangement.spacedBy(1.dp),
                    // Photos go three to a row; the large photo switches sides from row to row,
                    // and the next page loads at the end.
                    content = AlbumDetailLazyListContent(data, content, onPhotoSelect),
                )
            }
        }
    }
}

/**
 * Places one row of photos. The large square takes weight 2 and the column of small squares takes
 * weight 1. For example, a 301dp row minus the 1dp gap leaves a 200dp large square and a 100dp
 * column, and two 100dp squares stacked match the large square's height. isLeft puts the large
 * square at the start of the row; otherwise it goes at the end.
 */
@Composable
internal fun AlbumDetailItem(
    modifier: Modifier = Modifier,
    photos: Triple<IndexedPhoto, IndexedPhoto?, IndexedPhoto?>,
    isLeft: Boolean,
    onPhotoSelect: (Int) -> Unit,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(1.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // On the left layout, the first photo is the large one. If it is alone, it is the only
        // weighted child, so it fills the whole width.
        if (isLeft) {
            AlbumPhoto(
                modifier = Modifier.weight(2f),
                photo = photos.first,
                onPhotoSelect = onPhotoSelect,
            )
            // The small column is built only when at least one of the other two photos exists, so
            // no empty third of the row is left.
            if (photos.second != null || photos.third != null) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(IntrinsicSize.Max),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Only the upper small photo has bottom padding, which keeps a 1dp gap between
                    // the two stacked squares to match the row spacing.
                    photos.second?.let {
                        AlbumPhoto(
                            modifier = Modifier.weight(1f),
                            photo = it,
                            hasPadding = true,
                            onPhotoSelect = onPhotoSelect,
                        )
                    }
                    photos.third?.let {
                        AlbumPhoto(
                            modifier = Modifier.weight(1f),
                            photo = it,
                            onPhotoSelect = onPhotoSelect,
                        )
                    }
                }
            }
        } else {
            // On the right layout, the first two photos are stacked at the start and the third
            // becomes the large square at the end. This branch needs the second photo to be
            // present.
            if (photos.second != null) {
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .height(IntrinsicSize.Max),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    AlbumPhoto(
                        modifier = Modifier.weight(1f),
                        photo = photos.first,
                        hasPadding = true,
                        onPhotoSelect = onPhotoSelect,
                    )
                    photos.second?.let {
                        AlbumPhoto(
                            modifier = Modifier.weight(1f),
                            photo = it,
                            onPhotoSelect = onPhotoSelect,
                        )
                    }
                }
                // When there is no third photo, an empty box with the same weight holds the
                // two-photo column at one third of the width, so it lines up with full rows.
                photos.third?.let {
                    AlbumPhoto(
                        modifier = Modifier.weight(2f),
                        photo = it,
                        onPhotoSelect = onPhotoSelect,
                    )
                } ?: Box(
                    modifier = Modifier.weight(2f)
                )
            } else {
                // With only the first photo, it is the only weighted child and fills the full
                // width as one square.
                AlbumPhoto(
                    modifier = Modifier.weight(1f),
                    photo = photos.first,
                    onPhotoSelect = onPhotoSelect,
                )
            }
        }
    }
}

/**
 * Every photo is drawn as a square, and the image is cropped to fill it. A tap passes photo.index,
 * not the photo's position inside the row, so the caller gets the photo's position in the whole
 * album.
 */
@Composable
private fun AlbumPhoto(
    modifier: Modifier = Modifier,
    photo: IndexedPhoto,
    hasPadding: Boolean = false,
    onPhotoSelect: (Int) -> Unit,
) {
    KiaRemoteImage(
        modifier = modifier
            .aspectRatio(1f)
            .then(
                if (hasPadding) Modifier.padding(bottom = 1.dp)
                else Modifier
            )
            .clickable { onPhotoSelect(photo.index) },
        path = photo.url,
        size = RemoteImageSize.Medium,
        placeholderResId = R.drawable.img_placeholder_image,
        contentDescription = "",
        onError = { },
        contentScale = ContentScale.Crop,
    )
}

/**
 * Renders the full screen; what it shows depends on the state held in S for the id "some_id".
 */
@Preview
@Composable
fun PhotoAlbumDetailScreenPreview() {
    KiaTheme {
        PhotoAlbumScreen(
            photoAlbumId = PhotoAlbumId("some_id"),
            onPhotoSelect = { },
            onBack = { },
        )
    }
}

/**
 * This preview and the five after it show every row shape: one, two and three photos, each with
 * isLeft set to true and to false.
 */
@Preview
@Composable
fun AlbumDetailItem1LeftPreview() {
    KiaTheme {
        AlbumDetailItem(
            photos = Triple(
                IndexedPhoto(0, "someAddress1"),
                null,
                null
            ),
            isLeft = true,
            onPhotoSelect = { },
        )
    }
}

@Preview
@Composable
fun AlbumDetailItem2LeftPreview() {
    KiaTheme {
        AlbumDetailItem(
            photos = Triple(
                IndexedPhoto(0, "someAddress1"),
                IndexedPhoto(1, "someAddress2"),
                null
            ),
            isLeft = true,
            onPhotoSelect = { },
        )
    }
}

@Preview
@Composable
fun AlbumDetailItem3LeftPreview() {
    KiaTheme {
        AlbumDetailItem(
            photos = Triple(
                IndexedPhoto(0, "someAddress1"),
                IndexedPhoto(1, "someAddress2"),
                IndexedPhoto(2, "someAddress3")
            ),
            isLeft = true,
            onPhotoSelect = { },
        )
    }
}

@Preview
@Composable
fun AlbumDetailItem1RightPreview() {
    KiaTheme {
        AlbumDetailItem(
            photos = Triple(
                IndexedPhoto(0, "someAddress1"),
                null,
                null
            ),
            isLeft = false,
            onPhotoSelect = { },
        )
    }
}

@Preview
@Composable
fun AlbumDetailItem2RightPreview() {
    KiaTheme {
        AlbumDetailItem(
            photos = Triple(
                IndexedPhoto(0, "someAddress1"),
                IndexedPhoto(1, "someAddress2"),
                null
            ),
            isLeft = false,
            onPhotoSelect = { },
        )
    }
}

@Preview
@Composable
fun AlbumDetailItem3RightPreview() {
    KiaTheme {
        AlbumDetailItem(
            photos = Triple(
                IndexedPhoto(0, "someAddress1"),
                IndexedPhoto(1, "someAddress2"),
                IndexedPhoto(2, "someAddress3")
            ),
            isLeft = false,
            onPhotoSelect = { },
        )
    }
}
