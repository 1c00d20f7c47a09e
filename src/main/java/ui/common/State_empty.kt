/*
 * Draws an empty-state placeholder: an icon stacked above a line of text, both tinted with one
 * color and centered together.
 */
package ui.common

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import sk.tormefen.emp.app.R

/**
 * Only text is required; contentColor falls back to the ambient content color and image to a car
 * drawable.
 */
@Composable
fun KiaEmpty(
    modifier: Modifier = Modifier,
    text: String,
    contentColor: Color = LocalContentColor.current,
    @DrawableRes image: Int = R.drawable.ic_car
) {
    // spacedBy with CenterVertically keeps a 14 dp gap between icon and text and centers the pair
    // when the modifier gives the column extra height.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(14.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The tint takes the same contentColor as the text, so the icon and message always match.
        Icon(painter = painterResource(image), contentDescription = "", tint = contentColor)
        Text(
            text = text,
            color = contentColor,
            style = MaterialTheme.typography.body1
        )
    }
}
