/*
 * Reads the favorite-news error out of the application state, which may be null.
 */
package ui.news.news_detail

import core.AppState
import core.news.FavoriteNewsError

internal object FavoriteNewsErrorGetter {
    operator fun invoke(state: AppState): FavoriteNewsError? {
        return state.favoriteNewsError
    }
}
