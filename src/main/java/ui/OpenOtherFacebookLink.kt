/*
 * Opens the Facebook link held in string resources through navigateToWeb when invoked.
 */
package ui

import android.content.Context
import sk.tormefen.emp.app.R

internal class OpenOtherFacebookLink(private val context: Context) : () -> Unit {
    override fun invoke() {
        val url = context.getString(R.string.other_facebook_link)
        context.navigateToWeb(url)
    }
}
