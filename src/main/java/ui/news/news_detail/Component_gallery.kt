/*
 * Shows a news article's image gallery as a rounded card holding the first image, cropped to a 3:2
 * box, plus a chip with the image count when there is more than one. Tapping the image passes the
 * whole URL list to the caller's callback.
 */
package ui.news.news_detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.size.Scale
import sk.tormefen.emp.app.R
import ui.common.KiaRemoteImage
import ui.theme.KiaTheme

/**
 * imageUrls must not be empty, because first() throws on an empty list; the caller's modifier is
 * applied inside the fixed 24dp vertical padding.
 */
@Composable
internal fun NewsDetailGallery(
    modifier: Modifier = Modifier,
    imageUrls: List<String>,
    onGallery: (List<String>) -> Unit,
) = Surface(
    modifier = Modifier
        .padding(vertical = 24.dp)
        .then(modifier),
    shape = MaterialTheme.shapes.medium
) {
    // The 450/300 ratio is 1.5, so a 300dp-wide card is 200dp tall.
    KiaRemoteImage(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(450f / 300f)
            .clickable {
                onGallery(imageUrls)
            },
        path = imageUrls.first(),
        placeholderResId = R.drawable.img_placeholder_image,
        contentDescription = "",
        contentScale = ContentScale.Crop,
        transform = { scale(Scale.FILL) }
    )
    // With listOf("1", "2") the chip shows the count 2; a single image shows no chip.
    if (imageUrls.size > 1) {
        NewsChip(
            modifier = Modifier.padding(16.dp),
            text = stringResource(id = R.string.news_detail_gallery_chip, imageUrls.size),
            icon = R.drawable.ic_photo
        )
    }
}

@Composable
@Preview
fun NewsDetailGalleryOnePreview() =
    KiaTheme { NewsDetailGallery(imageUrls = listOf("1"), onGallery = {}) }

@Composable
@Preview
fun NewsDetailGalleryManyPreview() =
    KiaTheme { NewsDetailGallery(imageUrls = listOf("1", "2"), onGallery = {}) }
