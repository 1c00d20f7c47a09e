package ui.chat

import androidx.compose.runtime.MutableState

/**
 * Writes each new query into the shared search-text state, so Compose readers of that state see
 * it.
 */
class SearchQueryUpdate(
    private val searchQuery: MutableState<String>
) : (String) -> Unit {

    override fun invoke(query: String) {
        searchQuery.value = query
    }
}
