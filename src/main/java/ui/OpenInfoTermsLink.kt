/*
 * Opens the info terms-of-use link, read from string resources, through navigateToWeb.
 */
package ui

import android.content.Context

class OpenInfoTermsLink(private val context: Context) : () -> Unit {
    override fun invoke() {
        context.navigateToWeb(
            context.getString(sk.tormefen.emp.app.R.string.login_terms_of_use_info_terms_link)
        )
    }
}
