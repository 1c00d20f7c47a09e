/*
 * Click handler that requests all suggestions and asks for the category list to be refreshed as
 * well.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.SuggestionMsg
import app.send

@Stable
object SelectAllSuggestions: (() -> Unit){
        override fun invoke(){
            send(SuggestionMsg.GetAll(refreshCategories = true))
        }
    }
