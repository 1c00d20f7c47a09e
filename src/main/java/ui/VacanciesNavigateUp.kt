/*
 * Back callback for the vacancies list that delegates to NavHostController.navigateUp.
 */
package ui

import androidx.navigation.NavHostController

class VacanciesNavigateUp(private val controller: NavHostController): () -> Unit {

    override fun invoke() {
        controller.navigateUp()
    }
}
