/*
 * Renders the short sample suggestion with SuggestionStatus.Private instead of Public.
 */
package app.ui.suggestions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.core.chat.ChatId
import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionStatus

@Composable
public fun ComposableSingletons_Suggestions_allKt6() {
  // The extra false argument fills a SuggestionItem parameter that the public samples do not pass.
  SuggestionItem(Modifier,Suggestion(SuggestionId(""),ChatId(""),"Strava | 26. 06. 1995","Kratky titulok","Kratka message",SuggestionStatus.Private),false) {}
}
