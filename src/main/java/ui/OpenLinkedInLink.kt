/*
 * Each call reads the LinkedIn link from string resources and opens it with navigateToWeb.
 */
package ui

import android.content.Context
import sk.tormefen.emp.app.R

internal class OpenLinkedInLink(private val context: Context) : () -> Unit {

    override fun invoke() {
        val link = context.getString(R.string.other_linkedin_link)
        context.navigateToWeb(link)
    }
}
