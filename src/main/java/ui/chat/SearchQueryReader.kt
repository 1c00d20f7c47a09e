package ui.chat

import androidx.compose.runtime.MutableState

/**
 * Returns the current value of the shared search-text state each time it is called.
 */
class SearchQueryReader(
    private val searchQuery: MutableState<String>
) : () -> String {

    override fun invoke(): String {
        return searchQuery.value
    }
}
