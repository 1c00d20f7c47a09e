/*
 * Back callback for the canteen screen that delegates to NavHostController.navigateUp.
 */
package ui

import androidx.navigation.NavHostController

class CanteenNavigateUp(private val controller: NavHostController): () -> Unit {

    override fun invoke() {
        controller.navigateUp()
    }
}
