/*
 * Wraps an ErrorWithMsg in a separate data class, keeping like failures apart from other error
 * types.
 */
package app.core.suggestions

import common.core.ErrorWithMsg

data class SuggestionLikeError(val error: ErrorWithMsg)
