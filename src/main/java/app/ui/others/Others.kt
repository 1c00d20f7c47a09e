/*
 * Builds a Jetpack Compose menu screen with a fixed logo bar above a scrolling list of section
 * rows, followed by a row of three social-link tiles. OthersScreen reads one badge object per
 * composition and turns its count fields into badge text for the matching rows. The private Card
 * and SmallCard composables draw the tiles, and they are shared with the previews at the end. The
 * screen keeps no navigation state of its own: every tap goes straight to a lambda the caller
 * passes in.
 */
package app.ui.others

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.ui.common.BadgeBig

import common.c
import common.core.getContentOrNull
import common.sh
import common.t
import common.value

import core.S
import core.badges

import sk.tormefen.emp.app.R

import ui.common.KiaImage
import ui.theme.KiaTheme

@Composable
fun OthersScreen(
    onActualPositions: () -> Unit,
    onCompetitions: () -> Unit,
    onBenefits: () -> Unit,
    onDiscounts: () -> Unit,
    onAudio: () -> Unit,
    onPhotoAlbums: () -> Unit,
    onImportantLinks: () -> Unit,
    onQuestionsAndAnswers: () -> Unit,
    onFacebook: () -> Unit,
    onYoutube: () -> Unit,
    onLinkedin: () -> Unit
) {
    // The result is nullable. When it is null, every badges?.x?.toString() chain below yields
    // null, and no row shows a badge.
    val badges = S.badges.value().getContentOrNull()
    Surface(
        modifier = Modifier.fillMaxSize()
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The status-bar inset is passed into the toolbar and applied inside its coloured
            // Surface. The colour therefore fills the area behind the status bar, while the 64dp
            // logo area sits below it.
            OthersToolbar(modifier = Modifier.statusBarsPadding())
            // weight(1f) gives this column only the height left below the toolbar. That bounded
            // height lets verticalScroll work, so only the list scrolls and the toolbar stays in
            // place.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The title alone overrides the column's centred alignment and hugs the start
                // edge.
                Text(
                    text = stringResource(R.string.others_title),
                    modifier = Modifier.align(Alignment.Start),
                    style = t.h6
                )
                // Card hides the badge only when badgeText is null. A vacancy count of 0 still
                // becomes the string "0" and shows a badge.
                Card(
                    text = stringResource(R.string.others_actual_positions),
                    icon = R.drawable.ic_work,
                    badgeText = badges?.vacancy?.toString(),
                    onClick = onActualPositions
                )
                Card(
                    text = stringResource(R.string.others_competitions),
                    icon = R.drawable.ic_checkmark_circle,
                    badgeText = badges?.survey?.toString(),
                    onClick = onCompetitions
                )
                Card(
                    text = stringResource(R.string.others_benefits),
                    icon = R.drawable.ic_benefit,
                    badgeText = badges?.benefits?.toString(),
                    onClick = onBenefits
                )
                Card(
                    text = stringResource(R.string.others_discounts),
                    icon = R.drawable.ic_discount,
                    badgeText = badges?.discount?.toString(),
                    onClick = onDiscounts
                )
                Card(
                    text = stringResource(R.string.others_podcasts),
                    icon = R.drawable.ic_audio,
                    badgeText = badges?.podcastAndRadio?.toString(),
                    onClick = onAudio
                )
                Card(
                    text = stringResource(R.string.others_photoalbums),
                    icon = R.drawable.ic_photoalbum,
                    badgeText = badges?.gallery?.toString(),
                    onClick = onPhotoAlbums
                )
                // Important links and Q&A pass null explicitly, so these two rows never show a
                // badge, whatever the badge object holds.
                Card(
                    text = stringResource(R.string.others_important_links),
                    icon = R.drawable.ic_important_link,
                    badgeText = null,
                    onClick = onImportantLinks
                )
                Card(
                    text = stringResource(R.string.others_qa),
                    icon = R.drawable.ic_help,
                    badgeText = null,
                    onClick = onQuestionsAndAnswers
                )
                // Each of the three tiles takes weight(1f), so they share the width left after the
                // two 16dp gaps. For example, 328dp of row width minus 32dp of gaps leaves 296dp,
                // about 98.7dp per tile.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    SmallCard(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_facebook,
                        onClick = onFacebook
                    )
                    SmallCard(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_youtube,
                        onClick = onYoutube
                    )
                    SmallCard(
                        modifier = Modifier.weight(1f),
                        icon = R.drawable.ic_linkedin,
                        onClick = onLinkedin
                    )
                }
            }
        }
    }
}

/**
 * A row-shaped tappable tile with an icon square, a one-line title and an optional badge. The
 * clickable Surface overload it uses is marked experimental in Material, which is why the opt-in
 * is needed. fillMaxWidth is appended to the caller's modifier, so every Card spans the full width
 * whatever modifier is passed.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun Card(
    modifier: Modifier = Modifier,
    text: String,
    @DrawableRes icon: Int,
    badgeText: String? = null,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier.fillMaxWidth(),
        shape = sh.medium,
        color = c.background,
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A 44dp square holds a 24dp image centred inside it, which leaves 10dp of coloured
            // margin on every side.
            Surface(
                modifier = Modifier.size(44.dp),
                shape = sh.small,
                color = c.primary
            ) {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    KiaImage(
                        modifier = Modifier.size(24.dp),
                        drawableRes = icon,
                        contentDescription = ""
                    )
                }
            }
            // weight(1f) lets the title take all the space between the icon and the badge. A long
            // title is cut to one line with an ellipsis instead of pushing the badge off the row.
            Text(
                modifier = Modifier.weight(1f),
                text = text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = t.body1
            )
            if (badgeText != null) {
                BadgeBig(text = badgeText)
            }
        }
    }
}

/**
 * A square-ish tappable tile with only an icon. It sets no width of its own, so its width comes
 * from the caller's modifier, which is the weight in the social row. Without one, it wraps the
 * 32dp image plus 12dp of padding on each side, giving 56dp.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SmallCard(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    onClick: () -> Unit
) {
    Surface(
        onClick = onClick,
        modifier = modifier,
        shape = sh.medium,
        color = c.background,
    ) {
        Box(
            modifier = Modifier.padding(12.dp),
            contentAlignment = Alignment.Center
        ) {
            KiaImage(
                modifier = Modifier.size(32.dp),
                drawableRes = icon,
                contentDescription = ""
            )
        }
    }
}

/* TOOLBAR */

@Composable
private fun OthersToolbar(
    modifier: Modifier = Modifier
) {
    Surface(
        color = c.primary
    ) {
        // The modifier order matters here: the inset from the caller is applied before
        // height(64.dp). The bar is therefore the inset plus 64dp, not 64dp in total.
        Box(
            modifier = modifier.fillMaxWidth()
                .height(64.dp)
                .padding(horizontal = 12.dp),
            contentAlignment = Alignment.Center
        ) {
            // Inside the 64dp height, 24dp of vertical padding above and below leaves 16dp for the
            // logo image.
            KiaImage(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 24.dp),
                drawableRes = R.drawable.img_logo,
                contentDescription = ""
            )
        }
    }
}

/* PREVIEW */

@Preview(showBackground = true)
@Composable
fun OthersScreenPreview() {
    KiaTheme {
        // All callbacks are no-op lambdas, so taps in the preview do nothing. The badge rows show
        // whatever S.badges yields when the preview is rendered.
        OthersScreen(
            onActualPositions = {},
            onCompetitions = {},
            onBenefits = {},
            onDiscounts = {},
            onAudio = {},
            onPhotoAlbums = {},
            onImportantLinks = {},
            onQuestionsAndAnswers = {},
            onFacebook = {},
            onYoutube = {},
            onLinkedin = {}
        )
    }
}

@Preview
@Composable
fun OthersCardPreview() {
    KiaTheme {
        // badgeText is left at its default of null, so this preview shows the row without a badge.
        Card(
            text = "Sample web",
            icon = R.drawable.ic_important_link,
            onClick = {}
        )
    }
}

@Preview
@Composable
fun OthersCardBadgePreview() {
    KiaTheme {
        // The non-null "22" makes Card draw the badge after the weighted title.
        Card(
            text = "Sample app",
            icon = R.drawable.ic_audio,
            badgeText = "22",
            onClick = {}
        )
    }
}

@Preview
@Composable
fun OthersSmallCardPreview() {
    KiaTheme {
        // With no weight modifier, this preview shows the tile at its wrapped size of 56dp.
        SmallCard(
            icon = R.drawable.ic_facebook,
            onClick = {}
        )
    }
}
