/*
 * Keys each suggestion by the underlying value of its id.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.Suggestion

@Stable
internal object SuggestionIdKey: (Suggestion)->Any{
    override fun invoke(it: Suggestion): Any = it.id.value
}
