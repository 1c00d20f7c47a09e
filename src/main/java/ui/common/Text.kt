/*
 * Small composables that fix the text style for buttons, input labels and input errors. A
 * clickable text builds an AnnotatedString from a builder block supplied by the caller, then hands
 * that same string back on each click, along with the character offset that was tapped.
 */
package ui.common

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight

@Composable
fun ButtonText(text: String) {
    Text(text = text, style = MaterialTheme.typography.button)
}

@Composable
fun InputFieldLabelText(text: String) {
    Text(text = text, fontWeight = FontWeight.Normal)
}

@Composable
fun InputFieldErrorText(text: String) {
    Text(
        text = text,
        color = MaterialTheme.colors.error,
        fontWeight = FontWeight.Normal,
        style = MaterialTheme.typography.caption
    )
}

@Composable
fun ClickableAnnotatedText(
    modifier: Modifier = Modifier,
    annotatedText: @Composable AnnotatedString.Builder.() -> Unit,
    onClick: (AnnotatedString, Int) -> Unit
) {
    val builder = AnnotatedString.Builder()
    builder.annotatedText()
    val string: AnnotatedString = builder.toAnnotatedString()

    // The built string is passed back with the offset, so the caller can look up annotations at
    // the clicked position.
    ClickableText(
        text = string,
        modifier = modifier,
        onClick = { onClick.invoke(string, it) }
    )
}
