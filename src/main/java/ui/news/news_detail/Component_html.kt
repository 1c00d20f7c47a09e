/*
 * Renders an AnnotatedString as Compose text and turns taps on spans tagged "url" into link
 * callbacks. NewsDetailHtml applies the theme's body1 style and hands off to HtmlText. HtmlText
 * stores the latest text layout in remembered state, and its tap detector uses that layout to map
 * a touch point to a character offset before looking up annotations.
 */
package ui.news.news_detail

import android.text.Html
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import common.prefixHtmlListItems
import common.toAnnotatedString
import ui.theme.KiaTheme

@Composable
fun NewsDetailHtml(
    modifier: Modifier = Modifier,
    annotatedString: AnnotatedString,
    onLinkClick: (String) -> Unit
) {
    // The caller's modifier and callback pass through unchanged; only the style is fixed here.
    HtmlText(
        modifier = modifier,
        annotatedString = annotatedString,
        style = MaterialTheme.typography.body1,
        onLinkClick = onLinkClick
    )
}

@Composable
fun HtmlText(
    modifier: Modifier = Modifier,
    annotatedString: AnnotatedString,
    style: TextStyle = LocalTextStyle.current,
    onLinkClick: (url: String) -> Unit
) {
    // Null until the first onTextLayout call, so any tap that arrives before layout is ignored by
    // the ?.let below.
    val layoutResult = remember { mutableStateOf<TextLayoutResult?>(null) }

    Text(
        text = annotatedString,
        modifier = modifier.pointerInput(Unit) {
            // Resolve the tapped character and forward the first "url" annotation at that position
            detectTapGestures { pos ->
                layoutResult.value?.let { layoutResult ->
                    val position = layoutResult.getOffsetForPosition(pos)
                    // The range position..position matches only annotations that cover the tapped
                    // offset; if several overlap, the first one tagged "url" wins.
                    annotatedString
                        .getStringAnnotations(position, position)
                        .firstOrNull { it.tag == "url" }
                        ?.let {
                            // Forwards whatever string was stored under the "url" tag, without
                            // checking it.
                            onLinkClick(it.item)
                        }
                }
            }
        },
        style = style,
        onTextLayout = { layoutResult.value = it }
    )
}

@Composable
@Preview
fun NewsDetailHtmlPreview() {
    // Sample HTML with formatting, a link and both list types, parsed in compact mode.
    val testAnnotatedString = Html.fromHtml(
        "<p><span>Toto je textový editor, v ktorom možete upravovať text. Napríklad použiť </span><strong>tučné písmo</strong><span> alebo , </span><em>kurzívu</em><span> a mnoho iného......</span></p><p><span> </span></p><p><span> </span><a href='https://www.google.com' target='_blank'><span>link</span></a><span> </span></p><br/><ol><li><span>ordered item 1</span></li><li><span>ordered item 2</span></li><li><span>ordered item 3</span></li></ol><ul><li><span>unordered item 1</span></li><li><span>unordered item 2</span></li><li><span>unordered item 3</span></li></ul>".prefixHtmlListItems(),
        Html.FROM_HTML_MODE_COMPACT
    ).toAnnotatedString()
    KiaTheme {
        // The click handler is empty, so taps do nothing in the preview.
        NewsDetailHtml(annotatedString = testAnnotatedString) {}
    }
}
