/*
 * Renders one SuggestionItem from a fixed public Suggestion with a short title and message and an
 * empty trailing lambda, so no data source is needed.
 */
package app.ui.suggestions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.core.chat.ChatId
import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionStatus

@Composable
public fun ComposableSingletons_Suggestions_allKt4() {
  SuggestionItem(Modifier,Suggestion(SuggestionId(""),ChatId(""),"Strava | 26. 06. 1995","Kratky titulok","Kratka message",SuggestionStatus.Public)) {}
}
