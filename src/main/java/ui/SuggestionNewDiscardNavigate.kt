/*
 * Navigates to the discard dialog route for a new suggestion through safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class SuggestionNewDiscardNavigate(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.safeNavigate(route = Screen.SuggestionDiscardDialog.route)
    }
}
