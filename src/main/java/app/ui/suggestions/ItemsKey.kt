/*
 * Maps a lazy-list index to the key of the suggestion at that index, and Compose requires keys
 * within one list to be unique.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.Suggestion

@Stable
internal class ItemsKey(
    private val key: (Suggestion)->Any,
    private val items: List<Suggestion>
):(Int)->Any{
    override fun invoke(index: Int)=key(items[index])
}
