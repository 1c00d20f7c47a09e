package app.core.suggestions

import common.core.ErrorWithMsg
import common.core.GrState

/**
 * Pairs a like count with a nullable GrState whose type arguments are ErrorWithMsg and Unit.
 */
data class SuggestionLike(
    val likeCount: Int,
    val likeState: GrState<ErrorWithMsg, Unit>?,
)
