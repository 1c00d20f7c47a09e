/*
 * Wraps an ErrorWithMsg as a distinct error type for favorite-news operations.
 */
package core.news

import common.core.ErrorWithMsg

data class FavoriteNewsError(
    val error: ErrorWithMsg
)
