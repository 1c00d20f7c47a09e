/*
 * Back callback for the new suggestion screen; it navigates up one level.
 */
package ui

import androidx.navigation.NavHostController

internal class SuggestionNewNavigateUp(private val controller: NavHostController) : () -> Unit {
    override fun invoke() {
        controller.navigateUp()
    }
}
