/*
 * Builds a 56.dp-high app bar in Jetpack Compose. Toolbar places start, title and end slots in one
 * row on a colored Surface. SimpleToolbar fills those slots with a back button, an optional
 * one-line title and optional trailing content. The previews render it under KiaTheme.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.contentColorFor
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ui.theme.KiaTheme

/**
 * The caller's modifier goes on the Row, not the Surface, so any padding it adds falls inside the
 * background color. The slots are drawn start, title, end, 4.dp apart.
 */
@Composable
fun Toolbar(
    modifier: Modifier = Modifier,
    backgroundColor: Color,
    contentColor: Color = contentColorFor(backgroundColor),
    title: @Composable RowScope.() -> Unit,
    startContent: @Composable RowScope.() -> Unit = {},
    endContent: @Composable RowScope.() -> Unit
) {
    // Surface passes contentColor down, so icons and text inside take it unless they set their
    // own.
    Surface(color = backgroundColor, contentColor = contentColor) {
        Row(
            modifier = modifier
                .fillMaxWidth()
                .height(56.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) { startContent(); title(); endContent() }
    }
}

/**
 * The back button is always shown; by default onBack does nothing.
 */
@Composable
fun SimpleToolbar(
    modifier: Modifier = Modifier,
    text: String? = null,
    backgroundColor: Color = MaterialTheme.colors.primary,
    contentColor: Color = contentColorFor(backgroundColor),
    onBack: () -> Unit = {},
    endContent: (@Composable RowScope.() -> Unit)? = null,
) {
    // The title uses weight(1f) to take the free width, which pushes endContent to the right edge.
    // With no endContent it gets 16.dp end padding instead. With null text nothing takes the
    // width, so endContent sits right after the back button.
    Toolbar(
        modifier = modifier
            .padding(4.dp),
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        title = {
            if (text != null) Text(
                text = text,
                modifier = Modifier
                    .padding(end = if (endContent != null) 0.dp else 16.dp)
                    .weight(1f),
                style = MaterialTheme.typography.subtitle1,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
        },
        startContent = {
            KiaIconButton(
                onClick = onBack,
                content = { Icon(Icons.Default.ArrowBack, null) }
            )
        },
        endContent = endContent ?: {}
    )
}

@LightMode
@Composable
fun SimpleToolbarPreview() {
    KiaTheme {
        SimpleToolbar(
            text = "Toolbar",
            endContent = {
                KiaOutlinedIconButton(
                    onClick = {},
                    icon = { Icon(Icons.Default.Add, null) }
                )
            }
        )
    }
}

@LightMode
@Composable
fun SimpleToolbarNoTextPreview() {
    KiaTheme {
        // With no text and no end content, only the back button appears.
        SimpleToolbar()
    }
}
