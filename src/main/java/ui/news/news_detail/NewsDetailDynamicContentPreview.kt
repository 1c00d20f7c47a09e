package ui.news.news_detail

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString

import core.news.NewsComponent

/**
 * Preview content that shows [DynamicContent] with one sample of each news component type.
 */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailDynamicContentPreview: @Composable () -> Unit = {
    DynamicContent(components =
            listOf<NewsComponent>(
                NewsComponent.H1("Nadpisok H1"),
                NewsComponent.H2("Nadpisok H2 - nadpis sa vracia"),
                NewsComponent.H3("Nadpisok H3 - este nadpisovatejsi"),
                NewsComponent.HtmlText(annotatedString = AnnotatedString("Tu bude velka kopa html textu")),
                NewsComponent.Button(text = "Tu sa da kliknut",
                    url = ""),
                NewsComponent.Gallery(imageUrls =
                        listOf("")),
                NewsComponent.Gallery(imageUrls = listOf("",
                        ""))
            ),
        onGallery = NewsDetailDynamicOnList,
        onWebPage = NewsDetailDynamicOnString)
}
