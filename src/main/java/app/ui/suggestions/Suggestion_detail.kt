/*
 * Shows the detail of one suggestion and drives its loading. SuggestionDetailScreen reads the
 * detail slot for the id from S and branches on its state. Loaded content goes to DetailContent, a
 * failure shows an error view, and loading shows a spinner. An empty slot sends a GetDetail
 * request. DetailContent lays out the fields, skips any optional field that is null, and resends
 * GetDetail on swipe-to-refresh. It reads likes from a separate slot and sends Like when the chip
 * is tapped. Two previews feed DetailContent a full detail and a sparse one.
 */
package app.ui.suggestions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.send
import app.core.suggestions.SuggestionDetail
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionMsg
import app.core.suggestions.SuggestionStatus
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.EffectSend
import common.C
import common.SH
import common.T
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.get
import common.core.isUpdateRunning
import common.core.value
import core.S
import core.suggestionDetails
import core.suggestionLikes
import coil.size.Scale
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaRemoteImage
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import zoom.at
import app.core.chat.ChatId

/**
 * The screen loads nothing by itself: it only reacts to the stored state for suggestionId. Back
 * and gallery navigation are left to the caller.
 */
@Composable
fun SuggestionDetailScreen(
    suggestionId: SuggestionId,
    onBack: () -> Unit,
    onGallery: (List<String>) -> Unit,
) {
    // The slot is null until a request has been made, and the when below branches on it. Any state
    // not matched there renders nothing in the content area.
    val content = value(S.suggestionDetails[suggestionId])

    Surface(Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            SimpleToolbar(
                modifier = Modifier
                    .statusBarsPadding(),
                text = stringResource(id = R.string.suggestion_detail_title),
                onBack = onBack
            )

            // Weight 1f gives this box all the height left below the toolbar. That bounds the
            // fillMaxSize and verticalScroll modifiers inside it.
            Box(Modifier.weight(1f)) {
                // Content is tested before Failure and Loading. The failure branch passes the
                // failure's own value to KiaFailure and gives its button the surface color.
                when (content) {
                    is Content -> {
                        DetailContent(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp)
                                .verticalScroll(rememberScrollState())
                                .navigationBarsPadding(),
                            content = content,
                            onGallery = onGallery
                        )
                    }
                    is Failure ->
                        KiaFailure(
                            Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(),
                            content.value,
                            buttonBackgroundColor = C.surface
                        )
                    is Loading ->
                        KiaLoading(
                            Modifier
                                .fillMaxSize()
                                .navigationBarsPadding()
                        )
                    // Nothing loaded yet, request the detail
                    null -> EffectSend(SuggestionMsg.GetDetail(suggestionId))
                    else -> {}
                }
            }
        }
    }
}

/**
 * Expects already-loaded content. The caller's modifier goes on the inner column, so scrolling and
 * insets apply to the fields and not to the refresh wrapper.
 */
@Composable
internal fun DetailContent(
    modifier: Modifier = Modifier,
    content: Content<SuggestionDetail>,
    onGallery: (List<String>) -> Unit,
) {
    val detail = content.value
    // The refresh indicator follows isUpdateRunning, so it spins while a refresh of already-shown
    // content runs. A pull sends the same GetDetail message used for the first load.
    SwipeRefresh(
        rememberSwipeRefreshState(content.isUpdateRunning),
        onRefresh = {
            send(SuggestionMsg.GetDetail(detail.id))
        }
    ) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween puts the category at the left edge and the creation date at the right.
            // When createdAt is null, only the category remains.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 24.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Alpha 0.6 dims secondary metadata here, on the date and on resolvedAt. The
                // message body below uses 0.8.
                Text(
                    text = detail.category,
                    color = LocalContentColor.current.copy(alpha = 0.6f),
                    style = T.subtitle2
                )
                detail.createdAt?.let {
                    Text(
                        text = it,
                        color = LocalContentColor.current.copy(alpha = 0.6f),
                        style = T.subtitle2
                    )
                }
            }
            Text(
                text = detail.title,
                modifier = Modifier.padding(bottom = 24.dp),
                style = T.h6
            )
            // Each optional block carries its own bottom padding, so a null field leaves no gap.
            detail.message?.let {
                Text(
                    text = it,
                    modifier = Modifier.padding(bottom = 24.dp),
                    color = LocalContentColor.current.copy(alpha = 0.8f),
                    style = T.body1
                )
            }
            detail.image?.let {
                // The click lambda is remembered, keyed on onGallery and the image path. It is
                // rebuilt only when one of them changes, and it opens the gallery with a
                // one-element list holding this image.
                val onClick = remember<() -> Unit>(onGallery, it) {
                    { onGallery(listOf(it)) }
                }
                // The image spans the full width and is clipped to the small shape. Until the
                // remote path loads, the placeholder drawable is shown.
                KiaRemoteImage(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp)
                        .clip(SH.small)
                        .clickable(onClick = onClick),
                    path = it,
                    placeholderResId = R.drawable.img_placeholder_image,
                    contentDescription = "",
                    transform = { scale(Scale.FILL) },
                    contentScale = ContentScale.Fit
                )
            }
            // The divider splits the body from the status row and keeps the same 24dp spacing as
            // the blocks above.
            KiaDivider(modifier = Modifier.padding(bottom = 24.dp))
            // Status chip on the left and resolution date on the right. Both are optional; the row
            // and its padding stay even when both are null.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                detail.status?.let {
                    SuggestionStatusChip(status = it)
                }
                detail.resolvedAt?.let {
                    Text(
                        text = it,
                        color = LocalContentColor.current.copy(alpha = 0.6f),
                        style = T.subtitle2
                    )
                }
            }
            // Likes come from their own store slot keyed by the suggestion id, not from the
            // detail. A tap only sends Like, and the shown count changes when that slot changes.
            val likes = value(S.suggestionLikes.at(detail.id))
            // Both conditions must hold. A Private suggestion, or one whose likes slot is still
            // null, shows no like chip at all.
            if (likes != null && detail.status == SuggestionStatus.Public) {
                LikeChip(
                    state = likes.likeState,
                    likeCount = likes.likeCount,
                    onLike = {
                        send(SuggestionMsg.Like(detail.id))
                    }
                )
            }
        }
    }
}

/**
 * Renders at 1080x2340 px and 440 dpi in portrait.
 */
@Preview(showBackground = true,
    device = "spec:width=1080px,height=2340px,dpi=440,orientation=portrait"
)
@Composable
fun SuggestionDetailPreview() {
    KiaTheme {
        PreviewContent()
    }
}

@Preview(showBackground = true,
    device = "spec:width=1080px,height=2340px,dpi=440,orientation=portrait"
)
@Composable
fun SuggestionDetailNullPreview() {
    KiaTheme {
        PreviewHiddenContent()
    }
}

/**
 * Sets every optional field with Public status, so all blocks render. The like chip still needs an
 * entry in S.suggestionLikes for the empty id. The trailing empty lambda is onGallery.
 */
internal val PreviewContent: @Composable () -> Unit = {
    DetailContent(
        content = Content(
            SuggestionDetail(
                id = SuggestionId(""),
                chatId = ChatId(""),
                title = "Bylinné sypané čaje v ponuke k obedovému menu v kantíne",
                category = "Strava",
                createdAt = "10. 9. 2021",
                resolvedAt = "15. 9. 2022",
                image = "www.somethng.com",
                message = "Ocenil by som v kantíne možnosť vybrať si okrem kávy aj čaje. Ideálne zopár bylinkových aj ovocných. Aktuálne sú na výber iba sladené nápoje, čo niektorým z nás nevyhovuje.",
                status = SuggestionStatus.Public,
            )
        ),
    ) {}
}

/**
 * All optional fields are null and the status is Private. Only category, title, divider and an
 * empty status row render, with no like chip.
 */
internal val PreviewHiddenContent: @Composable () -> Unit = {
    DetailContent(
        content = Content(
            SuggestionDetail(
                id = SuggestionId(""),
                chatId = ChatId(""),
                title = "Bylinné sypané čaje v ponuke k obedovému menu v kantíne",
                category = "Strava",
                createdAt = null,
                resolvedAt = null,
                image = null,
                message = null,
                status = SuggestionStatus.Private,
            )
        ),
    ) {}
}
