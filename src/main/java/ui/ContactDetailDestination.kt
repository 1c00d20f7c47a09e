/*
 * Shows the contact detail screen for a navigation entry whose "contact" argument holds a Contact
 * encoded as JSON; the string is parsed with Gson and passed to ContactDetailScreen along with a
 * back action that pops the controller.
 */
package ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.core.contacts.Contact
import app.ui.contacts.ContactDetailScreen
import com.google.gson.reflect.TypeToken
import core.gson

internal class ContactDetailDestination(private val controller: NavHostController) :
    @Composable (AnimatedVisibilityScope, NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope, backStackEntry: NavBackStackEntry) {
        // With no arguments bundle or no "contact" key, checkNotNull throws IllegalStateException
        // during composition.
        val typeJson = checkNotNull(backStackEntry.arguments?.getString("contact"))
        val contact = gson.fromJson<Contact>(typeJson, object : TypeToken<Contact>() {}.type)
        SystemBarsColoredScreen(false) {
            ContactDetailScreen(contact, { controller.navigateUp() })
        }
    }
}
