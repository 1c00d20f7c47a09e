/*
 * Shows the important-links screen, with a toolbar over a body that depends on the links state
 * read through value(S.links). A null state sends LinksMsg.GetLinks. Loading and failure states
 * fill the body. Content drops categories that have no links and passes the rest to a lazy list.
 * There, each category is a header followed by its link rows, grouped into one card with rounded
 * outer corners, and a paging item for the next state comes last.
 */
package app.ui.links

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import app.core.links.LinkCategory
import app.core.links.LinksMsg

import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding

import common.C
import common.EffectSend
import common.T
import common.core.BaseMsg
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Failure
import common.core.Loading
import common.pagingItem
import common.value

import core.S
import core.links

import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar

@Composable
fun ImportantLinksScreen(onWebPage: (url: String) -> Unit, onBack: () -> Unit) {

    // Read on each composition; the when below picks the body from this value's type, and null
    // means the links have not been requested yet.
    val st = value(S.links)

    Surface(
        Modifier.fillMaxSize(),
        color = C.surface
    ) {

        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            SimpleToolbar(
                Modifier.statusBarsPadding(),
                stringResource(R.string.important_links_title),
                onBack = onBack
            )

            // weight(1f) gives this box all the height left under the toolbar, so each state can
            // fill the rest of the screen.
            Box(
                Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {

                // Content passes only categories that have at least one link, so a result whose
                // categories are all empty shows the empty message. State types not matched here
                // render nothing.
                when (st) {

                    is Content -> ImportantLinksContent(st.value.data.filter { it.links.isNotEmpty() }, st.value.next, onWebPage)

                    is Failure -> KiaFailure(
                        Modifier
                            .fillMaxSize()
                            .navigationBarsPadding(),
                        st.value,
                        buttonBackgroundColor = C.surface
                    )

                    is Loading -> KiaLoading(
                        Modifier
                            .fillMaxSize()
                            .navigationBarsPadding()
                    )

                    // nothing loaded yet: request the links
                    null -> EffectSend(LinksMsg.GetLinks)

                    else -> Unit

                }

            }

        }

    }

}


/**
 * Gets a list that has already been filtered, plus the next paging state, which is appended after
 * all categories whether the list is empty or not.
 */
@Composable
private fun ImportantLinksContent(schema: List<LinkCategory>, next: GrState<ErrorWithMsg, BaseMsg>?, onWebPage: (url: String) -> Unit) {

    if (schema.isEmpty()) {
        KiaEmpty(
            Modifier
                .fillMaxSize()
                .navigationBarsPadding(),
            stringResource(R.string.important_links_empty),
            C.primary.copy(alpha = 0.4f)
        )
    } else {

        // The bottom padding converts the navigation-bar inset from pixels to dp and adds 16dp.
        // For example, 48px at density 2 gives 24dp + 16dp = 40dp, so the last row can scroll
        // clear of the bar.
        LazyColumn(
            Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                end = 16.dp,
                bottom = with(LocalDensity.current) { LocalWindowInsets.current.navigationBars.bottom.toDp() } + 16.dp
            )
        ) {

            // Each category is one lazy item, so its header and all its rows are composed together
            // rather than row by row.
            items(schema.size) { n ->

                val cat = schema[n]

                HeaderItem(text = cat.name)

                // A category with a single link gets both isFirst and isLast true. A link with a
                // null url gets a null onClick, giving a disabled row with no icon.
                cat.links.forEachIndexed { i, link ->
                    LinkItem(
                        text = link.name,
                        isFirst = i == 0,
                        isLast = i == cat.links.lastIndex,
                        onClick = link.url?.let { { onWebPage(it) } }
                    )
                }

            }

            pagingItem(next, { KiaLoading(Modifier.fillMaxWidth()) }, { KiaFailure(Modifier.fillMaxWidth(), it) })

        }

    }

}


@Composable
private fun HeaderItem(modifier: Modifier = Modifier, text: String) {

    // The 16dp start padding sits inside the list's 16dp content padding, lining the header up at
    // 32dp with the row text, which also has 16dp of inner padding.
    Text(
        text = text,
        modifier = modifier
            .padding(start = 16.dp, top = 24.dp, end = 16.dp, bottom = 4.dp)
            .fillMaxWidth(),
        color = LocalContentColor.current.copy(alpha = 0.6f),
        style = MaterialTheme.typography.body2
    )

}


@Composable
private fun LinkItem(
    modifier: Modifier = Modifier,
    text: String,
    isFirst: Boolean,
    isLast: Boolean,
    onClick: (() -> Unit)?
) {

    // The clickable Surface needs a lambda, so a row without a url gets an empty one and is
    // disabled through enabled = false.
    Surface(
        onClick ?: {},
        modifier,
        enabled = onClick != null,
        shape = when {
            // In a group of three rows, the first rounds only its top corners, the middle stays
            // rectangular and the last rounds only its bottom corners. A lone row is rounded on
            // all four corners.
            isFirst && isLast -> RoundedCornerShape(16f.dp)
            isFirst -> RoundedCornerShape(16f.dp, 16f.dp, 0f.dp, 0f.dp)
            isLast -> RoundedCornerShape(0f.dp, 0f.dp, 16f.dp, 16f.dp)
            else -> RectangleShape
        },
        color = C.background
    ) {

        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {

                Text(
                    text = text,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 16.dp),
                    style = T.body1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )

                // The external-link icon appears only on rows that can open a page, matching the
                // enabled flag above.
                if (onClick != null) {
                    Icon(
                        painterResource(R.drawable.ic_external_link),
                        "",
                        Modifier.size(16.dp),
                        LocalContentColor.current.copy(alpha = 0.4f)
                    )
                }

            }

            // Dividers go only between rows and are inset 16dp to start under the text, so nothing
            // is drawn above the rounded bottom edge.
            if (!isLast) KiaDivider(Modifier.padding(start = 16.dp))

        }

    }

}
