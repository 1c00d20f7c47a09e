package ui.news.news_detail

import androidx.compose.runtime.Composable

/**
 * Holds the composable preview content of the gallery component.
 */
object ComponentGallerySingletons {
    /** @suppress */
    internal val lambda1: @Composable () -> Unit =
            ComponentGalleryLambda1

    /** @suppress */
    internal val lambda2: @Composable () -> Unit =
            ComponentGalleryLambda2
}
