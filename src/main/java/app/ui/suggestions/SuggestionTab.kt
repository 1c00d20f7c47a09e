package app.ui.suggestions

import androidx.annotation.StringRes
import sk.tormefen.emp.app.R

/**
 * Each constant carries the Android string resource id for its title.
 */
enum class SuggestionTab(@StringRes val titleResId: Int) {
    All(titleResId = R.string.suggestion_all),
    My(titleResId = R.string.suggestion_my),
}
