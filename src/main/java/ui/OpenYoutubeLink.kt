/*
 * Each call reads the YouTube link from string resources and opens it with navigateToWeb.
 */
package ui

import android.content.Context
import sk.tormefen.emp.app.R

internal class OpenYoutubeLink(private val context: Context) : () -> Unit {

    override fun invoke() {
        val link = context.getString(R.string.other_youtube_link)
        context.navigateToWeb(link)
    }
}
