/*
 * Adds paged admin suggestions to a lazy list, with one clickable row per suggestion followed by a
 * paging item. Clicking a row opens that suggestion's chat. Blank user names and titles are passed
 * on as null.
 */
package ui.suggestions

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.chat.ChatId
import app.core.suggestions.AdminSuggestions
import app.core.suggestions.SuggestionFilterCategoryId
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import common.pagingItem

internal class SuggestionsList(
    private val suggestionsState: GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>,
    private val goToChat: (ChatId, String?, String?, SuggestionFilterCategoryId) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // Must only run while the state is Content. Any other state fails this cast with a
        // ClassCastException.
        @Suppress("UNCHECKED_CAST")
        val paged = (suggestionsState as Content<Paged<List<AdminSuggestions>>>).value
        // Each row gets 16 dp of bottom padding. Its click reads chatId, userName, title and
        // categoryId from that row's own suggestion. ifBlank maps "" or "   " to null and keeps
        // "abc" as "abc".
        scope.items(
            paged.data,
            itemContent = { items ->
                SuggestionItem(
                    modifier = Modifier.padding(bottom = 16.dp),
                    suggestion = items,
                    onClick = {
                        goToChat(
                            items.chatId,
                            items.userName.ifBlank { null },
                            items.title.ifBlank { null },
                            items.categoryId
                        )
                    },
                )
            }
        )

        // The paging item goes after the list and is driven by paged.next.
        scope.pagingItem(
            paged.next,
            `ComposableSingletons$Suggestions_adminKt`.lambda_1,
            `ComposableSingletons$Suggestions_adminKt`.lambda_2,
        )
    }
}
