/*
 * Thin wrappers around Compose Row and Column that fix a cross-axis alignment, so callers pass
 * only a modifier, an arrangement and content. Both row helpers center children vertically, and
 * CenteredColumn centers them horizontally. Each function is inline and hands its content lambda
 * straight to the layout.
 */
package ui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * Full width is prepended before the caller's modifier, so SpaceBetween always has leftover row
 * width to distribute even when callers pass their own modifier.
 */
@Composable
inline fun SpaceBetweenRow(
    modifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.SpaceBetween,
    content: @Composable RowScope.() -> Unit
) = Row(
    modifier = Modifier.fillMaxWidth().then(modifier),
    horizontalArrangement = horizontal,
    verticalAlignment = Alignment.CenterVertically,
    content = content
)


@Composable
inline fun CenteredColumn(
    modifier: Modifier = Modifier,
    vertical: Arrangement.Vertical = Arrangement.Top,
    content: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = modifier,
    verticalArrangement = vertical,
    horizontalAlignment = Alignment.CenterHorizontally,
    content = content,
)

/**
 * Only this helper lets callers change the cross-axis alignment.
 */
@Composable
inline fun SpaceBetweenColumn(
    modifier: Modifier = Modifier,
    vertical: Arrangement.Vertical = Arrangement.SpaceBetween,
    horizontal: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = modifier,
    verticalArrangement = vertical,
    horizontalAlignment = horizontal,
    content = content
)

/**
 * Unlike SpaceBetweenRow, the modifier is passed unchanged, so the row takes no extra width.
 */
@Composable
inline fun CenteredRow(
    modifier: Modifier = Modifier,
    horizontal: Arrangement.Horizontal = Arrangement.Start,
    content: @Composable RowScope.() -> Unit
) = Row(
    modifier = modifier,
    horizontalArrangement = horizontal,
    verticalAlignment = Alignment.CenterVertically,
    content = content
)
