/*
 * Wraps content in a MaterialTheme whose colors are picked by a dark-theme flag that defaults to
 * the system setting. It also adds previews that render each typography style and one swatch per
 * theme color. markWithBold builds text in which only the first match of a substring is bold. The
 * previews go through KiaTheme, so they show the same colors, typography and shapes that the app
 * reads from MaterialTheme.
 */
package ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import ui.Shapes

@Composable
fun KiaTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Only the palette changes with darkTheme; typography and shapes are the same in both modes.
    val colors = if (darkTheme) {
        darkColorPalette
    } else {
        lightColorPalette
    }

    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = Shapes,
        content = content
    )
}

@Preview(name = "Typography", showBackground = true, group = "Foundation")
@Composable
fun TypographyPreview() {
    // Wrapped in KiaTheme so that MaterialTheme.typography and colors below resolve to this app's
    // values rather than the Material defaults.
    KiaTheme {
        Column(
            modifier = Modifier
                .background(MaterialTheme.colors.surface)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            Text(text = "Display 01", style = MaterialTheme.typography.h1)
            Text(text = "Display 02", style = MaterialTheme.typography.h2)
            Text(text = "Headline 01", style = MaterialTheme.typography.h3)
            Text(text = "Headline 02", style = MaterialTheme.typography.h4)
            Text(text = "Headline 03", style = MaterialTheme.typography.h5)
            Text(text = "Headline 04", style = MaterialTheme.typography.h6)
            Text(text = "Headline 05", style = MaterialTheme.typography.subtitle1)
            Text(text = "Headline 06", style = MaterialTheme.typography.subtitle2)
            Text(text = "Headline 07", style = MaterialTheme.typography.caption)
            Text(text = "Headline 08", style = MaterialTheme.typography.overline)
            Text(text = "Body 01", style = MaterialTheme.typography.body1)
            Text(text = "Body 02", style = MaterialTheme.typography.body2)
            Text(text = "Button", style = MaterialTheme.typography.button)
        }
    }
}

@Preview(name = "Theme contrast", showBackground = true, group = "Foundation")
@Composable
fun ThemeContrastPreview() {
    KiaTheme {
        Column {
            // with makes the active Colors the receiver, so each property below is read from the
            // palette KiaTheme chose.
            with(MaterialTheme.colors) {
                ThemeContrastItem(text = "primary", backgroundColor = primary)
                ThemeContrastItem(text = "primaryVariant", backgroundColor = primaryVariant)
                ThemeContrastItem(text = "secondary", backgroundColor = secondary)
                ThemeContrastItem(text = "background", backgroundColor = background)
                ThemeContrastItem(text = "surface", backgroundColor = surface)
                ThemeContrastItem(text = "error", backgroundColor = error)
            }
        }
    }
}

@Composable
fun ThemeContrastItem(text: String, backgroundColor: Color) {
    // Each swatch is a full-width band 60 dp high; Surface also picks the text's content color
    // from the background color.
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        color = backgroundColor
    ) {
        Text(text = text)
    }
}

@Composable
fun markWithBold(allString: String, boldPart: String): AnnotatedString {
    return buildAnnotatedString {
        // indexOf finds only the first match, so later occurrences stay plain. For example,
        // boldPart "o" in "foo" gives startIndex 1, and only index 1 is bold.
        val startIndex = allString.indexOf(boldPart)
        // A negative index means no match. An empty boldPart matches at 0 and gives an empty bold
        // span, so all of the text stays plain.
        if (startIndex >= 0) {
            val endIndex = startIndex + boldPart.length
            // The prefix, the bold match and the suffix are appended in order, so the text equals
            // allString exactly. For "Hello World" and "World": start 6, end 11, prefix "Hello ",
            // bold "World", empty suffix.
            append(allString.substring(0, startIndex))
            withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                append(allString.substring(startIndex, endIndex))
            }
            append(allString.substring(endIndex))
        } else {
            append(allString)
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun MarkWithBoldPreview() {
    Text(text = markWithBold("Hello World", "World"))
}
