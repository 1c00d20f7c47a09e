/*
 * Returns null for every suggestion, so all items share one content type.
 */
package app.ui.suggestions

import androidx.compose.runtime.Stable

import app.core.suggestions.Suggestion

@Stable
internal object ItemsNoContentType:(Suggestion)->Any? {
    override fun invoke(p1: Suggestion)= null
}
