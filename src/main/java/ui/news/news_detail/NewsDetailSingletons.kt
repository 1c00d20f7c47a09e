package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Holds the composable preview content of the news detail screen.
 */
object NewsDetailSingletons {
    /** @suppress */
    internal val lambda1: @Composable () -> Unit =
            NewsDetailScreenPreview

    /** @suppress */
    internal val lambda2: @Composable () -> Unit =
            NewsDetailHeaderPreview

    /** @suppress */
    internal val lambda3: @Composable () -> Unit =
            NewsDetailSubHeaderPreview

    /** @suppress */
    internal val lambda4: @Composable () -> Unit =
            NewsDetailSubHeaderNullPreview

    /** @suppress */
    internal val lambda5: @Composable () -> Unit =
            NewsDetailDynamicContentPreview
}
