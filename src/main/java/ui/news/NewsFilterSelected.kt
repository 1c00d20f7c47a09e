/*
 * Turns a new category selection into a SetFilter news message sent to the app.
 */
package ui.news

import app.send
import core.news.Category
import core.news.NewsMsg
import gr.Selected

object NewsFilterSelected : (Selected<Category>) -> Unit {
    override fun invoke(it: Selected<Category>) {
        send(NewsMsg.SetFilter(it))
    }
}
