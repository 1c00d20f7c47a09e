package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Holds the composable preview content of the button component.
 */
object ComponentButtonSingletons {
    /** @suppress */
    internal val lambda1: @Composable () -> Unit =
            ComponentButtonLambda1
}
