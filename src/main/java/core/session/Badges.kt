/*
 * Holds nullable per-feature badge counts and derives summed counts for features that share one
 * badge.
 */
package core.session

import kotlin.collections.listOfNotNull

data class Badges(
    val suggestionAll: Int?,
    val suggestionMy: Int?,
    val chat: Int?,
    val surveyCurrent: Int?,
    val surveyFinished: Int?,
    val vacancy: Int?,
    val discount: Int?,
    val gallery: Int?,
    val radio: Int?,
    val podcast: Int?,
    val benefits: Int?,
    val news: Int?,
    val wallet: Int?,
    val calendar: Int?
){
    /**
     * Nulls count as 0: 2 and null give 2, while a sum of 0 becomes null.
     */
    val suggestion = ((suggestionAll ?: 0) + (suggestionMy ?: 0)).takeIf { it > 0 }
    val survey = ((surveyCurrent ?: 0) + (surveyFinished ?: 0)).takeIf { it > 0 }
    val podcastAndRadio = ((radio ?: 0) + (podcast ?: 0)).takeIf { it > 0 }
    /**
     * Chat, suggestion, news, wallet and calendar counts are left out of this check.
     */
    val hadOthersBadge = listOfNotNull(  
        survey,
        vacancy,
        discount,
        benefits,
        podcastAndRadio,
        gallery,
    ).isNotEmpty()
}
