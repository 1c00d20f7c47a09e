package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Holds the composable preview content of the headline components.
 */
object ComponentHeadlineSingletons {
    /** @suppress */
    internal val lambda1: @Composable () -> Unit =
            ComponentHeadlineLambda1

    /** @suppress */
    internal val lambda2: @Composable () -> Unit =
            ComponentHeadlineLambda2

    /** @suppress */
    internal val lambda3: @Composable () -> Unit =
            ComponentHeadlineLambda3
}
