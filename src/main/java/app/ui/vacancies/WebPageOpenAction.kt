/*
 * Action that passes its stored url to the onWebPage callback.
 */
package app.ui.vacancies

class WebPageOpenAction(private val onWebPage: (String) -> Unit, private val url: String) : () -> Unit {
    override fun invoke() = onWebPage(url)
}
