/*
 * Builds a search bar row with a leading search icon, a weighted slot for caller-supplied content,
 * and a trailing clear button. A faded placeholder shows only while the query is empty, and the
 * clear button only while it is non-empty. The colour, query and setter are fixed in the
 * constructor, so a changed query needs a new instance.
 */
package app.ui.discount

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import common.T
import common.core.rem

import sk.tormefen.emp.app.R

import ui.common.KiaIconButton

internal class SearchRowContent(
    private val contentColor: Color,
    private val searchQuery: String,
    private val setSearchQuery: (String) -> Unit,
) {

    @Composable
    operator fun invoke(it: @Composable () -> Unit) {
        Row(
            modifier = Modifier.fillMaxSize(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The 48.dp size with 12.dp padding on each side leaves a 24.dp area for the search
            // glyph (48 - 2×12).
            Icon(
                painter = painterResource(id = R.drawable.ic_search),
                contentDescription = "",
                modifier = Modifier
                    .size(48.dp)
                    .padding(12.dp),
                tint = contentColor
            )

            // weight(1f) gives this Box all the width left after the 48.dp icon and, when shown,
            // the clear button. The placeholder is drawn after it(), so it stacks above the slot
            // content.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                it()

                if (searchQuery.isEmpty()) {
                    Text(
                        text = stringResource(R.string.discount_search_placeholder),
                        color = contentColor.copy(alpha = 0.4f),
                        style = T.body1
                    )
                }
            }

            // The click handler is made by rem from setSearchQuery with an empty string.
            if (searchQuery.isNotEmpty()) {
                KiaIconButton(onClick = setSearchQuery.rem("")) {
                    Icon(
                        imageVector = Icons.Default.Clear,
                        contentDescription = "",
                        tint = contentColor
                    )
                }
            }
        }
    }
}
