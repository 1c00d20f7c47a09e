/*
 * Shows a news item's photo album as a card: a cropped cover image that calls the caller's
 * callback when tapped, with a chip naming the album and its photo count. The preview renders that
 * card with sample album data inside the app theme.
 */
package app.ui.news.news_detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.core.photoalbums.PhotoAlbumId
import common.SH
import core.news.NewsAlbum
import sk.tormefen.emp.app.R
import ui.common.KiaRemoteImage
import ui.news.news_detail.NewsChip
import ui.theme.KiaTheme

@Composable
fun NewsDetailPhotoalbum(
    modifier: Modifier = Modifier,
    album: NewsAlbum,
    onAlbum: () -> Unit
) {
    // Our 24dp vertical padding comes first, so any size or padding in the caller's modifier
    // applies inside that spacing.
    Surface(
        modifier = Modifier.padding(vertical = 24.dp).then(modifier),
        shape = SH.medium
    ) {
        // Full width at a 1.5 aspect ratio, so a 300dp-wide card gets a 200dp-tall image that is
        // cropped to fill it.
        KiaRemoteImage(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.5f)
                .clickable(onClick = onAlbum),
            path = album.cover,
            placeholderResId = R.drawable.img_placeholder_image,
            contentDescription = "",
            contentScale = ContentScale.Crop,
            transform = { scale(coil.size.Scale.FILL) },
        )
        // The chip is placed after the image, so it draws over it with a 16dp inset. Its text
        // reads as name then total, for example "Trip (12)".
        NewsChip(
            modifier = Modifier.padding(16.dp),
            icon = R.drawable.ic_photo,
            text = "${album.name} (${album.total})",
        )
    }
}

@Preview(showBackground = true)
@Composable
fun NewsDetailPhotoalbumPreview() {
    KiaTheme {
        // A total of 999 shows how a large count looks in the chip text.
        NewsDetailPhotoalbum(
            album = NewsAlbum(PhotoAlbumId(""), "menko albumu", "urlcka", 999),
            onAlbum = {}
        )
    }
}
