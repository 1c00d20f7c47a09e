/*
 * Back callback for the vacancy detail screen that delegates to NavHostController.navigateUp.
 */
package ui

import androidx.navigation.NavHostController

class VacancyDetailNavigateUp(private val controller: NavHostController): () -> Unit {

    override fun invoke() {
        controller.navigateUp()
    }
}
