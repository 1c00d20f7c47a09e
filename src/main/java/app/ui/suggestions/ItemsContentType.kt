/*
 * Maps a lazy-list index to a content type by applying contentType to the suggestion at that
 * index.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.Suggestion

@Stable
internal class ItemsContentType(
    private val contentType: (Suggestion)->Any?,
    private val items: List<Suggestion>
):(Int)->Any?{
    override fun invoke(index: Int)=contentType(items[index])
}
