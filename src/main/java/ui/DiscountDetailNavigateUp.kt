/*
 * Back callback for the discount detail screen that delegates to NavHostController.navigateUp.
 */
package ui

import androidx.navigation.NavHostController

class DiscountDetailNavigateUp(private val controller: NavHostController): () -> Unit {

    override fun invoke() {
        controller.navigateUp()
    }
}
