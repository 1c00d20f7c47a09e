/*
 * Renders the detail screen for one discount from the state held for its id, and asks for that
 * discount when no state exists yet. DiscountDetailScreen reads the state and cross-fades between
 * loading, failure and content views. The content is a scrolling column with a header image, name,
 * category and description, plus an optional button laid over the bottom edge that passes the
 * action URL to onWebPage. A toolbar drawn on top reads the same scroll state as the column, so
 * its background turns more opaque as the user scrolls.
 */
package app.ui.discount

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.core.discounts.DiscountId
import app.core.discounts.DiscountMsg
import coil.size.Scale
import common.EffectSend
import common.c
import common.t
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.isContent
import core.S
import core.discountDetails
import sk.tormefen.emp.app.R
import ui.common.KiaButton
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.SimpleToolbar
import ui.theme.black as Black
import ui.theme.KiaTheme
import zoom.at
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding

@Composable
fun DiscountDetailScreen(
    discountId: DiscountId,
    onWebPage: (String) -> Unit,
    onBack: () -> Unit
) {
    // Per-id state, matched below against Content, Failure, Loading and null, and checked again
    // with isContent for the toolbar colour.
    val state = S.discountDetails.at(discountId).value()

    Surface(
        modifier = Modifier.fillMaxSize(),
        color = c.background
    ) {
        Box(
            contentAlignment = Alignment.TopStart,
            modifier = Modifier.fillMaxSize()
        ) {
            // Created outside Crossfade so the column and the toolbar read the same ScrollState.
            val scrollState = rememberScrollState()
            // Cross-fades whenever the state value changes, for example from Loading to Content.
            Crossfade(state) {
                when (it) {
                    is Content -> Box(
                        Modifier.fillMaxSize(),
                        contentAlignment = Alignment.TopStart
                    ) {
                        val data = it.value
                        Column(
                            Modifier
                                .fillMaxSize()
                                .verticalScroll(scrollState)
                                .navigationBarsPadding(),
                            Arrangement.Top,
                            Alignment.Start
                        ) {
                            // Header
                            Header(data.imageUrl)

                            // Description
                            Text(
                                data.name,
                                Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp),
                                style = t.h5
                            )
                            Text(
                                data.category,
                                Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                                style = t.body2,
                                color = LocalContentColor.current.copy(alpha = 0.6f)
                            )
                            // The 92.dp bottom padding leaves room after the text so its last
                            // lines can scroll out from under the overlaid button. A null
                            // description shows KiaEmpty instead, with no extra bottom padding.
                            if (data.description != null)
                                Text(
                                    data.description,
                                    Modifier.padding(start = 16.dp, end = 16.dp, top = 32.dp, bottom = 92.dp),
                                    style = t.body1,
                                    color = LocalContentColor.current.copy(alpha = 0.8f)
                                )
                            else
                                KiaEmpty(
                                    Modifier
                                        .fillMaxWidth()
                                        .padding(top = 32.dp)
                                        .align(Alignment.CenterHorizontally),
                                    stringResource(R.string.discount_detail_empty),
                                    c.primary.copy(alpha = 0.4f)
                                )
                        }
                        // Declared after the Column inside the Box, so the button is drawn over
                        // the column at its bottom edge rather than scrolling with it. With no
                        // actionUrl there is no button.
                        data.actionUrl?.let { url ->
                            KiaButton(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                                    .navigationBarsPadding()
                                    .align(Alignment.BottomCenter),
                                text = stringResource(R.string.discount_detail_more_info),
                                isLoading = false,
                                icon = { Icon(Icons.Filled.ArrowForward, contentDescription = null) },
                                onClick = remember(onWebPage, url) { { onWebPage(url) } }
                            )
                        }
                    }
                    is Failure -> KiaFailure(Modifier.fillMaxSize(), it.value, buttonBackgroundColor = c.background)
                    is Loading -> KiaLoading(Modifier.fillMaxSize())
                    // A null state means nothing is held for this id yet, so GetDiscount for the
                    // id is passed to EffectSend. The else branch covers any other state type and
                    // draws nothing.
                    null -> EffectSend(DiscountMsg.GetDiscount(discountId))
                    else -> {}
                }
            }
            // Toolbar fades in as the content scrolls
            val toolbarBackground = if (state.isContent()) {
                // Alpha grows with the scroll offset in pixels and is clamped to 0..1. A scroll of
                // 200 gives 0.5, and 400 or more gives a fully opaque toolbar.
                MaterialTheme.colors.primary.copy(alpha = (scrollState.value / 400f).coerceIn(0f, 1f))
            } else {
                // In loading, failure or null states the toolbar stays fully opaque.
                MaterialTheme.colors.primary
            }
            // Drawn last in the top-start Box, so it sits above the crossfaded content.
            // statusBarsPadding keeps it clear of the status bar.
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                backgroundColor = toolbarBackground,
                contentColor = MaterialTheme.colors.onPrimary,
                onBack = onBack
            )
        }
    }
}

/**
 * Header image with a dark gradient over its top part, where the toolbar is drawn.
 */
@Composable
private fun Header(imageUrl: String?) {
    Box(
        Modifier.padding(bottom = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Fills the full width at 240.dp height and crops to fill. It shows the placeholder
        // drawable for this path, which may be null.
        KiaRemoteImage(
            modifier = Modifier.fillMaxWidth().height(240.dp),
            path = imageUrl,
            placeholderResId = R.drawable.img_placeholder_discount,
            contentDescription = "",
            transform = { scale(Scale.FILL) },
            contentScale = ContentScale.Crop,
            alignment = Alignment.Center
        )
        // A 130.dp overlay at the top of the 240.dp image. It fades from 55% black at the top, to
        // 35% at 65.dp, to transparent at 117.dp, and stays transparent to its bottom.
        Box(Modifier.fillMaxWidth().height(130.dp).background(
            brush = Brush.verticalGradient(
                0f to Black.copy(alpha = 0.55f),
                0.5f to Black.copy(alpha = 0.35f),
                0.9f to Black.copy(alpha = 0.0f)
            )
        ))
    }
}

/**
 * Preview with id "1" and no-op callbacks. It shows whatever state the store holds for that id.
 */
@Preview
@Composable
fun DiscountDetailScreenPreview() {
    KiaTheme {
        DiscountDetailScreen(
            DiscountId("1"),
            {},
            {}
        )
    }
}
