/*
 * Renders the news-detail destination for the newsId argument and wires the screen's callbacks to
 * navigation. Images go to the gallery route, web targets go through navigateToWeb, album ids go
 * to the photo album detail route, and the trailing callback navigates up.
 */
package ui

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import common.safeNavigate
import core.news.NewsId
import ui.news.news_detail.NewsDetailScreen

class NewsDetailEntry(
    private val context: Context,
    private val controller: NavHostController
) : @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(
        scope: AnimatedVisibilityScope,
        entry: NavBackStackEntry
    ) {
        // A missing newsId argument throws IllegalStateException before any content is composed.
        val newsId = NewsId(checkNotNull(entry.arguments?.getString("newsId")))
        resetDeeplinkUri(context)
        SystemBarsColoredScreen(hasDarkIcons = false) {
            NewsDetailScreen(
                newsId,
                {
                    controller.safeNavigate(Screen.Gallery(it))
                },
                {
                    context.navigateToWeb(it)
                },
                {
                    controller.safeNavigate(Screen.PhotoAlbumDetail(it))
                }
            ) {
                controller.navigateUp()
            }
        }
    }
}
