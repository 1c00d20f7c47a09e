/*
 * Converts an Android Spanned into a Compose AnnotatedString. It copies the plain text first, then
 * reapplies URL, bold or italic, underline and strikethrough spans as SpanStyles at the same
 * offsets. A separate String helper adds a bullet after each list-item tag.
 */
package common

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import ui.theme.primeBlack

fun Spanned.toAnnotatedString(
    urlSpanStyle: SpanStyle = SpanStyle(primeBlack, fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
) = buildAnnotatedString {
    // Appending the plain text first keeps character offsets the same, so each span's start and
    // end from the Spanned can be passed straight to addStyle.
    append(this@toAnnotatedString.toString())

    // Each link gets urlSpanStyle plus a "url" string annotation holding its target, so a click
    // handler can find the annotation by tag at the tapped offset.
    this@toAnnotatedString.getSpans(0, this@toAnnotatedString.length, URLSpan::class.java)?.forEach {
        val start = this@toAnnotatedString.getSpanStart(it)
        val end = this@toAnnotatedString.getSpanEnd(it)
        addStyle(urlSpanStyle, start, end)
        addStringAnnotation(
            tag = "url",
            annotation = it.url,
            start = start,
            end = end,
        )
    }

    this@toAnnotatedString.getSpans(0, this@toAnnotatedString.length, StyleSpan::class.java)?.forEach {
        val start = this@toAnnotatedString.getSpanStart(it)
        val end = this@toAnnotatedString.getSpanEnd(it)
        // Only the three listed typeface styles are mapped; any other StyleSpan value, such as
        // Typeface.NORMAL, adds no style.
        when (it.style) {
            Typeface.BOLD -> addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
            Typeface.ITALIC -> addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
            Typeface.BOLD_ITALIC -> addStyle(
                SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic),
                start,
                end,
            )
        }
    }

    // Underline and strikethrough are added as separate styles, so a range carrying both spans
    // gets two SpanStyles over the same range.
    this@toAnnotatedString.getSpans(0, this@toAnnotatedString.length, UnderlineSpan::class.java)?.forEach {
        val start = this@toAnnotatedString.getSpanStart(it)
        val end = this@toAnnotatedString.getSpanEnd(it)
        addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
    }

    this@toAnnotatedString.getSpans(0, this@toAnnotatedString.length, StrikethroughSpan::class.java)?.forEach {
        val start = this@toAnnotatedString.getSpanStart(it)
        val end = this@toAnnotatedString.getSpanEnd(it)
        addStyle(SpanStyle(textDecoration = TextDecoration.LineThrough), start, end)
    }
}

/**
 * This is a plain text replacement that matches only the exact lowercase "<li>", so "<li>One"
 * becomes "<li>\t\t• One"; tags with attributes or in uppercase are left unchanged.
 */
fun String.prefixHtmlListItems(prefix: Char = '•') = this.replace("<li>", "<li>\t\t$prefix ")
