/*
 * Builds the news detail screen with Compose. A full-screen box stacks three layers: the body,
 * which crossfades when the state changes; a toolbar whose background becomes opaque as the
 * content scrolls; and a snackbar that reports errors. The screen creates a single scroll state
 * and passes it to the body, so the toolbar's alpha follows the same offset. Header, SubHeader and
 * DynamicContent are public building blocks for the body. DynamicContent turns each NewsComponent
 * into a headline, HTML text, a button or a gallery.
 */
package ui.news.news_detail

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.core.photoalbums.PhotoAlbumId
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import common.c
import common.core.isContent
import common.core.rem
import common.rememberSnackbarState
import common.value
import core.S
import core.newsDetail
import core.news.NewsComponent
import core.news.NewsEvent
import core.news.NewsId
import kotlin.ranges.coerceIn
import sk.tormefen.emp.app.R
import ui.common.KiaRemoteImage
import ui.common.SimpleToolbar
import ui.common.message
import ui.theme.KiaTheme
import ui.theme.black
import ui.theme.greyLight2
import zoom.at

@Composable
fun NewsDetailScreen(newsId: NewsId, onGallery: (List<String>) -> Unit, onWebPage: (String) -> Unit, onAlbum: (PhotoAlbumId) -> Unit, onBack: () -> Unit) {
    // The state for this newsId, read once here. The body and the toolbar actions are both built
    // from this same value.
    val state = value(S.newsDetail.at(newsId))
    Surface(color = c.background) {
        Box(Modifier.fillMaxSize()) {
            // The scroll state is remembered at screen level, not inside the crossfading body, so
            // the toolbar can read its offset.
            val scrollState = rememberScrollState()
            // NewsDetailBody returns a lambda, which is invoked with the crossfade target `it`.
            Crossfade(state) {
                NewsDetailBody(state, newsId, scrollState, onGallery, onWebPage, onAlbum)(it)
            }
            // Toolbar background fades in over the first 400 px of scrolling
            val toolbarBg = if (state.isContent()) c.primary.copy(alpha = (scrollState.value / 400f).coerceIn(0f, 1f)) else c.primary
            val toolbarFg = c.onPrimary
            // The title text is empty. The end actions run NewsDetailToolbarActions(state) with
            // the toolbar's own scope as receiver.
            SimpleToolbar(modifier = Modifier.statusBarsPadding(), text = "", backgroundColor = toolbarBg, contentColor = toolbarFg, onBack = onBack, endContent = {NewsDetailToolbarActions(state)(this)})

            // The snackbar is drawn last in the Box, so it sits above the body and the toolbar.
            FavoriteNewsErrorSnackbar()
        }
    }
}

@Composable
fun BoxScope.FavoriteNewsErrorSnackbar() {
    val snackbarState = rememberSnackbarState()
    val context = LocalContext.current
    val newsError = value(FavoriteNewsErrorGetter::invoke)
    // The effect is keyed on the error value, so each new value restarts it and cancels any
    // snackbar still waiting. A null error, or an error with no message, shows nothing.
    LaunchedEffect(newsError) {
        newsError?.error
            ?.message(context)
            ?.also { snackbarState.showSnackbar(it) }
    }
    // The host keeps clear of the navigation bar on the bottom, start and end, plus a further 16
    // dp above the bottom.
    SnackbarHost(snackbarState, modifier = Modifier
            .align(Alignment.BottomCenter)
            .navigationBarsPadding(true, true, true)
            .padding(bottom = 16.dp))
}


@Composable
internal fun Header(imageUrl: String?) {
    Box(Modifier.padding(bottom = 24.dp)) {
        KiaRemoteImage(Modifier
            .fillMaxWidth()
            .height(240.dp), imageUrl, placeholderResId = R.drawable.img_placeholder_image)
        // This box is drawn after the image, so its gradient overlays the top 130 dp of the 240 dp
        // image. It fades from 55% black to 35% at 65 dp, and is transparent from 117 dp (0.9 ×
        // 130).
        Box(Modifier
            .fillMaxWidth()
            .height(130.dp)
            .background(brush = Brush.verticalGradient(colorStops = *arrayOf(0.0f to black.copy(alpha = 0.55f), 0.5f to black.copy(alpha = 0.35f), 0.9f to black.copy(0f)))))
    }
}


@Composable
internal fun SubHeader(title: String, subtitle: String, newsEvent: NewsEvent?) {
    Column(Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // When an event is present, its name replaces the title. The text is capped at three lines
        // and ends with an ellipsis.
        Text(newsEvent?.name ?: title, Modifier.padding(bottom = 16.dp), style = MaterialTheme.typography.h5, overflow = TextOverflow.Ellipsis, maxLines = 3)
        if(newsEvent != null) {
            Row(Modifier.padding(bottom = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), Alignment.Top) {
                // The date chip always appears for an event. The time chip is added only when the
                // time is non-null.
                NewsChip(color = greyLight2, icon = R.drawable.ic_calendar, elevation = 0.dp, text = newsEvent.date)
                newsEvent.time?.also {
                    NewsChip(color = greyLight2, icon = R.drawable.ic_time, elevation = 0.dp, text = it)
                }
            }
        }
        // The subtitle uses 60% of the current content colour's alpha.
        Text(subtitle, Modifier.padding(bottom = 24.dp), style = MaterialTheme.typography.body2, color = LocalContentColor.current.copy(alpha = 0.6f))
    }
}

@Composable
fun DynamicContent(components: List<NewsComponent>, onGallery: (List<String>) -> Unit, onWebPage: (String) -> Unit) {
    Column(Modifier
        .fillMaxWidth()
        .padding(horizontal = 16.dp), verticalArrangement = Arrangement.spacedBy(16.dp), horizontalAlignment = Alignment.Start) {
        // Components render in list order, with 16 dp between them. Any subtype not matched below
        // renders nothing. Links inside HTML text and buttons both lead to onWebPage.
        for (component in components) {
            when (component) {
                is NewsComponent.H1 -> NewsDetailHeadlineH1(text = component.text)
                is NewsComponent.H2 -> NewsDetailHeadlineH2(text = component.text)
                is NewsComponent.H3 -> NewsDetailHeadlineH3(text = component.text)
                is NewsComponent.HtmlText -> NewsDetailHtml(annotatedString = component.annotatedString, onLinkClick = onWebPage)
                is NewsComponent.Button -> NewsDetailButton(text = component.text, onClick = onWebPage % component.url)
                is NewsComponent.Gallery -> NewsDetailGallery(imageUrls = component.imageUrls, onGallery = onGallery)
                else -> {}
            }
        }
    }
}

@Composable
fun NewsChip(modifier: Modifier = Modifier, color: Color = MaterialTheme.colors.background, icon: Int, elevation: Dp = 0.dp, text: String) {
    // The content colour is primary, so the icon and the text are tinted primary whatever the
    // surface colour is. The chip is never shorter than 28 dp.
    Surface(color = color, elevation = elevation, shape = MaterialTheme.shapes.small, modifier = modifier.heightIn(min = 28.dp), contentColor = MaterialTheme.colors.primary) {
        Row(Modifier
            .padding(horizontal = 8.dp, vertical = 4.dp), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon has an empty content description.
            Icon(painterResource(icon), "")
            Text(text, style = MaterialTheme.typography.body2, )
        }
    }
}

@Preview
@Composable
fun NewsDetailScreenPreview() {
    KiaTheme {
    }
}

@Preview
@Composable
fun HeaderPreview() {
    KiaTheme {
        Header("")
    }
}

@Preview
@Composable
fun SubHeaderEventPreview() {
    KiaTheme {
    }
}

@Preview
@Composable
fun SubHeaderPreview() {
    KiaTheme {
        // With a null event, only the title and subtitle are shown, without the chip row.
        SubHeader("Title", "Subtitle", null)
    }
}

@Preview
@Composable
fun DynamicContentPreview() {
    KiaTheme {
        DynamicContent(emptyList(), {}, {})
    }
}
