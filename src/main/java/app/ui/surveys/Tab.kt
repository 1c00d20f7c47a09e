/*
 * Lists the two survey tabs, each with a string resource for its title.
 */
package app.ui.surveys

import androidx.annotation.StringRes
import sk.tormefen.emp.app.R

internal enum class Tab(
    @StringRes val titleResId: Int
) {
    Current(titleResId = R.string.survey_current),
    Finished(titleResId = R.string.survey_finished)
}
