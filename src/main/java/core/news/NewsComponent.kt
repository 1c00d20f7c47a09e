/*
 * The closed set of blocks a news body is built from: three heading levels, styled text, image
 * galleries and link buttons. A when over it can be exhaustive.
 */
package core.news

import androidx.compose.ui.text.AnnotatedString

sealed class NewsComponent {

    data class H1(val text: String) : NewsComponent()

    data class H2(val text: String) : NewsComponent()

    data class H3(val text: String) : NewsComponent()

    /**
     * Holds text already converted to a Compose AnnotatedString with its styles.
     */
    data class HtmlText(val annotatedString: AnnotatedString) : NewsComponent()

    data class Gallery(val imageUrls: List<String>) : NewsComponent()

    data class Button(val text: String, val url: String) : NewsComponent()

}
