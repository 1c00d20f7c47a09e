/*
 * Invoking this callable navigates the held controller to the audio route through safeNavigate.
 */
package ui

import androidx.navigation.NavHostController
import common.safeNavigate

internal class NavigateToAudio(private val controller: NavHostController) : () -> Unit {

    override fun invoke() {
        controller.safeNavigate(Screen.Audio.route)
    }
}
