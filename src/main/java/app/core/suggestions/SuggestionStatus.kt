/*
 * Pairs each suggestion status with an Android string resource id for its label and a Compose
 * color; Open, Private and Public share the same faint black tint.
 */
package app.core.suggestions

import androidx.compose.ui.graphics.Color
import sk.tormefen.emp.app.R
import ui.theme.greenLight
import ui.theme.primeBlack
import ui.theme.yellowLight

enum class SuggestionStatus(val title: Int, val color: Color) {
    Open(R.string.suggestion_status_opened, primeBlack.copy(alpha = 0.05f)),
    Progress(R.string.suggestion_status_progress, yellowLight),
    Closed(R.string.suggestion_status_resolved, greenLight),
    Private(R.string.suggestion_status_private, primeBlack.copy(alpha = 0.05f)),
    Public(R.string.suggestion_status_public, primeBlack.copy(alpha = 0.05f))
}
