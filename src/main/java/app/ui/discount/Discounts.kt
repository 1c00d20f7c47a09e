package app.ui.discount

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import common.c
import common.t
import sk.tormefen.emp.app.R
import ui.common.KiaDivider

/**
 * The search field on the primary colour under a toolbar; SearchRowContent draws the icon, the
 * placeholder and the clear button around the text.
 */
@Composable
fun Search(
    modifier: Modifier = Modifier,
    searchQuery: String,
    onSearchQueryChanged: (String) -> Unit,
) {
    val focusManager = LocalFocusManager.current
    Surface(modifier = modifier.fillMaxWidth().height(64.dp), color = c.primary) {
        val contentColor = LocalContentColor.current
        BasicTextField(
            value = searchQuery,
            onValueChange = onSearchQueryChanged,
            modifier = Modifier.padding(start = 4.dp, end = 4.dp, bottom = 8.dp),
            textStyle = t.body1.copy(color = contentColor),
            singleLine = true,
            cursorBrush = SolidColor(contentColor),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
            keyboardActions = KeyboardActions(onSearch = ClearFocusAction(focusManager)),
            decorationBox = { SearchRowContent(contentColor, searchQuery, onSearchQueryChanged)(it) },
        )
    }
}

/**
 * A row of a filter sheet: the first and last rows round the group's corners, a check marks the
 * selected one and dividers go between rows.
 */
@Composable
fun FilterItem(
    title: String,
    isSelected: Boolean,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: () -> Unit,
) {
    val top = if (isFirst) 16.dp else 0.dp
    val bottom = if (isLast) 16.dp else 0.dp
    Surface(
        onClick = onClick,
        shape = RoundedCornerShape(topStart = top, topEnd = top, bottomStart = bottom, bottomEnd = bottom),
        color = c.background,
    ) {
        Column {
            Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(title, Modifier.weight(1f), style = t.body1)
                AnimatedVisibility(isSelected) {
                    Icon(painterResource(R.drawable.ic_checkmark), "")
                }
            }
            if (!isLast) KiaDivider(Modifier.padding(start = 16.dp))
        }
    }
}

/**
 * The chip naming the active filter; a tap clears it.
 */
@Composable
fun ActiveFilterChip(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
) {
    Surface(onClick = onClick, modifier = modifier, shape = CircleShape, color = c.primary) {
        Row(
            Modifier.padding(start = 16.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text, Modifier.weight(1f, fill = false), maxLines = 1, overflow = TextOverflow.Ellipsis, style = t.body2)
            Icon(painterResource(R.drawable.ic_close), "")
        }
    }
}
