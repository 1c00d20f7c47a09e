/*
 * Defines the closed set of suggestion messages, each a BaseMsg subtype that carries only the
 * values its request needs.
 */
package app.core.suggestions

import app.core.chat.ChatId
import common.core.BaseMsg

sealed class SuggestionMsg : BaseMsg {

    /**
     * The three list requests share a refreshCategories flag that is false when omitted.
     */
    data class GetAll(val refreshCategories: Boolean = false) : SuggestionMsg()

    data class GetAdminSuggestions(val refreshCategories: Boolean = false) : SuggestionMsg()

    data class GetMy(val refreshCategories: Boolean = false) : SuggestionMsg()

    data class GetDetail(val suggestionId: SuggestionId) : SuggestionMsg()

    data class Like(val suggestionId: SuggestionId) : SuggestionMsg()

    data class SaveSuggestion(val suggestion: NewSuggestion) : SuggestionMsg()

    data class CloseSuggestion(
        val title: String,
        val message: String,
        val chatId: ChatId,
        val categoryId: SuggestionFilterCategoryId
    ) : SuggestionMsg()

    data class SetFilterCategory(val category: SuggestionFilterCategory) : SuggestionMsg()

    data class ResetSuggestions(val all: Boolean) : SuggestionMsg()

    /**
     * These singleton objects carry no data, so the same instance serves every send.
     */
    object ResetDeleteSuggestion : SuggestionMsg()

    object ResetNewSuggestion : SuggestionMsg()
}
