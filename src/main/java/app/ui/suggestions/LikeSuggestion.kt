/*
 * Click handler bound to one suggestion that sends a Like message carrying that suggestion's id.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionMsg
import app.send

@Stable
internal class LikeSuggestion(private val suggestion:Suggestion): ()->Unit {
    override fun invoke()= send(SuggestionMsg.Like(suggestionId = suggestion.id))
    }
