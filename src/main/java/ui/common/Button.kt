/*
 * Wraps the Material button composables with the app's own sizing, colours and layout rules, so
 * callers pass only text, icons, flags and a click handler. KiaButton is the main filled button:
 * it picks one of three content layouts from its loading flag, icon and icon side. KiaTextButton
 * and KiaTextIconButton forward to TextButton and can upper-case the label. KiaIconButton and
 * KiaOutlinedIconButton wrap IconButton, and the outlined one draws a circular border. The preview
 * functions at the end each open a KiaTheme block.
 */
package ui.common

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.IconButton
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import common.C

import ui.theme.KiaTheme
import ui.theme.buttonDisabled

/**
 * Fills a fixed 60dp height; the default colours only change the disabled state, taking
 * buttonDisabled as the background, and leave the enabled colours at the Material defaults.
 */
@Composable
fun KiaButton(
    modifier: Modifier = Modifier,
    colors: ButtonColors = ButtonDefaults.buttonColors(
        disabledBackgroundColor = buttonDisabled,
        disabledContentColor = C.onPrimary
    ),
    border: BorderStroke? = null,
    isLoading: Boolean = false,
    text: String,
    isIconLeading: Boolean = true,
    icon: @Composable (() -> Unit)? = null,
    isEnabled: Boolean = true,
    onClick: () -> Unit
) {
    // The 20dp top and bottom padding inside the 60dp height leave 60 - 40 = 20dp for content,
    // which is exactly the size given to the progress indicator below.
    Button(
        onClick = onClick,
        modifier = modifier.height(60.dp),
        enabled = isEnabled,
        shape = MaterialTheme.shapes.small,
        border = border,
        colors = colors,
        contentPadding = PaddingValues(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 20.dp)
    ) {
        // Branch order matters: isLoading is tested first, so while loading, the text and any icon
        // are hidden even when an icon is supplied.
        when {
            isLoading -> {
                KiaProgress(
                    modifier = Modifier.size(size = 20.dp),
                    strokeWidth = 2.dp
                )
            }
            icon != null && isIconLeading -> {
                icon()
                // Button content is laid out in a row, so this zero-size Spacer with 10dp end
                // padding adds a 10dp horizontal gap between the icon and the text.
                Spacer(modifier = Modifier.padding(end = 10.dp))
                ButtonText(text = text)
            }
            icon != null && !isIconLeading -> {
                ButtonText(text = text)
                Spacer(modifier = Modifier.padding(end = 10.dp))
                icon()
            }
            // Reached only when not loading and no icon is given, so the label is the only child.
            icon == null -> ButtonText(text = text)
        }
    }
}

/**
 * The text is upper-cased only when it is drawn, so the caller's string is left as it was.
 */
@Composable
fun KiaTextButton(
    modifier: Modifier = Modifier,
    text: String,
    isUppercase: Boolean = false,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    style: TextStyle = MaterialTheme.typography.button,
    border: BorderStroke? = null,
    contentPadding: PaddingValues = ButtonDefaults.TextButtonContentPadding,
    enabled: Boolean = true,
    onClick: () -> Unit
) {

    TextButton(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        Text(
            text = if (isUppercase) text.uppercase() else text,
            style = style
        )
    }
}

@Composable
fun KiaTextIconButton(
    modifier: Modifier = Modifier,
    text: String,
    icon: @Composable () -> Unit,
    isUppercase: Boolean = false,
    colors: ButtonColors = ButtonDefaults.textButtonColors(),
    style: TextStyle = MaterialTheme.typography.button,
    onClick: () -> Unit
) {

    // The 48dp minimum width keeps a short label plus its icon from shrinking the touch target
    // below 48dp; this wrapper passes no enabled flag, so TextButton's default applies.
    TextButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minWidth = 48.dp),
        colors = colors
    ) {
        // The trailing icon follows the label with a 2dp gap, and both are centred vertically.
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = if (isUppercase) text.uppercase() else text,
                style = style, modifier = Modifier.padding(
                    end = 2.dp
                )
            )
            icon.invoke()
        }
    }
}

@Composable
fun KiaIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable () -> Unit
) {
    // Passes its arguments straight through; any colour or border comes from the caller's
    // modifier, as in KiaOutlinedIconButton.
    IconButton(
        onClick = onClick,
        modifier = modifier,
    ) { content() }
}

/**
 * A KiaIconButton with a thin outline in the content colour.
 */
@Composable
fun KiaOutlinedIconButton(modifier: Modifier = Modifier, onClick: () -> Unit, icon: @Composable () -> Unit) =
    KiaIconButton(modifier.border(1.dp, LocalContentColor.current, CircleShape), onClick, icon)

/**
 * The previews use KiaTheme, so values such as MaterialTheme.shapes.small and typography.button
 * come from the app theme.
 */
@Composable
@Preview
fun KiaButtonPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaDisabledButtonPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaButtonIconPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaButtonIconTrailingPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaButtonLoadingPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaButtonStrokePreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaButtonIconStrokePreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaTextButtonPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaTextIconButtonPreview() {
    KiaTheme {
    }
}

@Composable
@Preview
fun KiaIconButtonPreview() {
    KiaTheme {
    }
}
