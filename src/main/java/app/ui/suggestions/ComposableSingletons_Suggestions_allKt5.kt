/*
 * Renders a public SuggestionItem like the short sample, but its title and message are each long
 * enough to span several lines, so it shows how the item lays out text that runs long.
 */
package app.ui.suggestions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.core.chat.ChatId
import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionStatus

@Composable
public fun ComposableSingletons_Suggestions_allKt5() {
  SuggestionItem(Modifier,Suggestion(SuggestionId(""),ChatId(""),"Strava | 26. 06. 1995","O dost dlhsi titulok obohateny o tento hodnotny obsah ktory pretecie pretoze je dlhsi ako 2 riadky","O dost dlhsia message obohatena o tento hodnotny obsah ktory pretecie s trochou pomoci do dalsich riadkov a tym sa skryje jej zahadny koniec",SuggestionStatus.Public)) {}
}
