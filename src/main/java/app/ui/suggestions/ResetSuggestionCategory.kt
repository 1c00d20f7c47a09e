/*
 * Click handler that sends SetFilterCategory with the default category, the same message
 * ClearCategoryChip sends.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.SuggestionMsg
import app.core.suggestions.defaultSuggestionCategory
import app.send

@Stable
internal object ResetSuggestionCategory: ()->Unit {
    override fun invoke()= send(SuggestionMsg.SetFilterCategory(category = defaultSuggestionCategory))
    }
