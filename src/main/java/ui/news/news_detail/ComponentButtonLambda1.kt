package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Preview content that shows [NewsDetailButton] with a sample text
 * and a no-op click callback.
 */
@Suppress("TopLevelPropertyNaming")
internal val ComponentButtonLambda1: @Composable () -> Unit = {
    NewsDetailButton(onClick = ComponentButtonOnClick,
        text = "Viac o modeli kia sportage sa dozviete tu")
}
