/*
 * Forwards a string from the vacancy detail screen to Context.navigateToWeb.
 */
package ui

import android.content.Context

class VacancyDetailOpenWeb(private val context: Context): (String) -> Unit {

    override fun invoke(it: String) {
        context.navigateToWeb(it)
    }
}
