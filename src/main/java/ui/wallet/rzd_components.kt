/*
 * Jetpack Compose pieces for a wallet screen's Rzd section. They are an info card that shows a day
 * count and a consent line driven by a loaded Boolean state, year-grouped lists of clickable rows,
 * a document-request card, a chat prompt, and a bottom sheet for saving a Boolean choice.
 * rzdBottomSheet wraps RzdBottomSheetContent in bottomSheetKia and hides the sheet before
 * forwarding close or save to the caller. Inside the sheet, an HTML tax template read from
 * S.taxesTemplate is rendered by WebViewTaxContent. The switch's local state, seeded from checked,
 * is what the save button reports. formatDate_dMMM turns the end date into the short label used in
 * the switch text.
 */
package ui.wallet

import android.text.format.DateFormat
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Switch
import androidx.compose.material.SwitchDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import common.c
import common.core.Content
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.getContentOrNull
import common.core.isContent
import common.core.value
import common.rememberLaunch
import common.t
import core.S
import core.taxes.TaxesTemplate
import core.taxesTemplate
import java.util.Date
import sk.tormefen.emp.app.R
import ui.common.KiaButton
import ui.common.KiaDivider
import ui.common.KiaTextButton
import ui.common.bottomSheetKia
import ui.theme.KiaTheme
import ui.theme.greenLight
import ui.theme.markWithBold
import ui.theme.white

/**
 * Card summarising the Rzd status. The headline always shows numberOfDaysLeft, with null shown as
 * 0, and the line under it depends on state. A Content value of true or false picks a green check
 * or red cross with the matching consent text, a null state shows a general description, and any
 * other state adds nothing. A non-null onClick makes the whole card tappable and adds a trailing
 * chevron; null leaves the card static with no chevron.
 */
@Composable
fun RzdInfoItem(
    state: GrState<ErrorWithMsg, Boolean>?,
    numberOfDaysLeft: Int?,
    onClick: (() -> Unit)?,
) {
    val isSuccess = state.isContent

    // The surface is white only when state counts as content; every other case uses c.secondary,
    // so a loaded card looks different from one that is not.
    val surfaceColor = if (isSuccess) white else c.secondary
    // clip comes before clickable so the press ripple is cut to the same rounded shape the Surface
    // draws.
    val surfaceClickModifier = if (onClick != null) {
        Modifier
            .clip(MaterialTheme.shapes.medium)
            .clickable { onClick() }
    } else {
        Modifier
    }

    Surface(
        shape = MaterialTheme.shapes.medium,
        color = surfaceColor,
        modifier = surfaceClickModifier,
    ) {
        // IntrinsicSize.Min sizes the row to its children's minimum intrinsic height, so the
        // icons' fillMaxHeight matches the text column instead of stretching without bound.
        Row(
            Modifier
                .padding(16.dp)
                .height(IntrinsicSize.Min)
        ) {
            Column(
                Modifier
                    .weight(1f)
                    .wrapContentHeight()
            ) {
                // Both strings are formatted with the same day count, so with numberOfDaysLeft =
                // 12 the full sentence and the bold fragment both carry 12.
                Text(
                    text = markWithBold(
                        allString = stringResource(
                            R.string.wallet_rzd_card_info,
                            (numberOfDaysLeft ?: 0).toString()
                        ),
                        boldPart = stringResource(
                            R.string.wallet_rzd_card_info_bold,
                            (numberOfDaysLeft ?: 0).toString()
                        )
                    ),
                    style = t.body2
                )
                // The smart cast to Content exposes value: true selects the consent text and
                // checkmark, false the no-consent text and cancel icon.
                if (state is Content) {
                    val msgRes = if (state.value) R.string.wallet_rzd_card_info_consent else R.string.wallet_rzd_card_info_no_consent
                    val msg = stringResource(msgRes)
                    val iconRes = if (state.value) {
                        R.drawable.ic_checkmark_green
                    } else {
                        R.drawable.ic_cancel_red
                    }
                    Row(Modifier.fillMaxWidth().padding(top = 8.dp)) {
                        // Color.Unspecified keeps the drawable's own colors, so the green and red
                        // come from the icons rather than from a tint.
                        Icon(
                            painter = painterResource(id = iconRes),
                            contentDescription = "",
                            tint = Color.Unspecified,
                            modifier = Modifier
                                .fillMaxHeight()
                                .padding(end = 4.dp)
                        )
                        Text(
                            text = msg,
                            style = t.caption
                        )
                    }
                } else if (state == null) {
                    Text(
                        text = stringResource(R.string.wallet_rzd_card_info_description),
                        style = t.caption,
                        modifier = Modifier.padding(top = 8.dp)
                    )
                }
            }
            // The chevron appears only when the card is tappable, so it signals that a tap leads
            // somewhere.
            if (onClick != null) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "",
                    tint = Color.Black.copy(alpha = 0.4f),
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(start = 8.dp)
                        .align(Alignment.CenterVertically)
                )
            }
        }
    }
}

/**
 * Year heading followed by one grouped card of rows, where each pair is a row label and its click
 * handler. An empty list renders nothing, not even the heading.
 */
@Composable
fun RzdYearItem(
    year: Int,
    rzdList: List<Pair<String, () -> Unit>>
) {
    if (rzdList.isEmpty()) return

    Column {
        Text(
            text = year.toString(),
            style = t.body2.copy(color = c.onSecondary),
        )

        Spacer(modifier = Modifier.height(16.dp))

        RzdItem(rzdList = rzdList)
    }
}

/**
 * Draws all rows inside one rounded surface, with a divider before every row except the first.
 */
@Composable
private fun RzdItem(rzdList: List<Pair<String, () -> Unit>>) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = c.background
    ) {
        Column(modifier = Modifier.padding(0.dp)) {
            rzdList.forEachIndexed { index, pair ->
                val (text, rzdClick) = pair

                if (index != 0) {
                    KiaDivider()
                }
                // Outer padding spaces rows around dividers, inner padding pads the card's edges.
                // Size 2, index 0: bottom flag true, top false, giving 16 dp above and 8 dp below.
                // Index 1: top flag true, bottom false, giving 8 dp above and 16 dp below. A
                // single row gets 16 dp on both sides.
                val hasPaddingBottom = rzdList.size - 1 != index && rzdList.size != 1
                val hasPaddingTop = index != 0 && rzdList.size != 1
                val paddingTop = if (hasPaddingTop) 0.dp else 16.dp
                val paddingBottom = if (hasPaddingBottom) 0.dp else 16.dp
                // Both paddings come after clickable, so the spacing is inside the tap target and
                // the whole padded row responds.
                Row(
                    Modifier
                        .clickable { rzdClick() }
                        .height(IntrinsicSize.Min)
                        .padding(
                            top = if (hasPaddingTop) 8.dp else 0.dp,
                            bottom = if (hasPaddingBottom) 8.dp else 0.dp,
                        )
                        .padding(start = 16.dp, top = paddingTop, end = 16.dp, bottom = paddingBottom)
                        .fillMaxWidth()
                ) {
                    // ICON
                    Surface(
                        modifier = Modifier.size(40.dp),
                        color = greenLight,
                        shape = MaterialTheme.shapes.small,
                    ) {
                        // A null contentDescription marks the checkmark as decorative, so
                        // accessibility services read only the row text.
                        Icon(
                            painter = painterResource(R.drawable.ic_checkmark),
                            contentDescription = null,
                            modifier = Modifier.wrapContentSize()
                        )
                    }

                    // DESCRIPTION
                    Column(
                        modifier = Modifier
                            .fillMaxHeight()
                            .weight(1f)
                            .padding(start = 8.dp),
                        verticalArrangement = Arrangement.Center
                    ) {
                        Text(
                            text = text,
                            style = t.body1
                        )
                    }
                }
            }
        }
    }
}

/**
 * Card with a title, description and a right-aligned download action. Only the bottom action row
 * responds to taps, and the default onClick does nothing.
 */
@Composable
fun RzdRequestDocumentItem(onClick: () -> Unit = {}) {
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = white,
    ) {
        Column(
            Modifier.wrapContentHeight()
        ) {
            Text(
                text = stringResource(id = R.string.rzd__request_document_title),
                modifier = Modifier
                    .padding(top = 16.dp)
                    .padding(horizontal = 16.dp),
                style = t.subtitle1,
            )
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = stringResource(id = R.string.rzd__request_document_description),
                modifier = Modifier
                    .padding(horizontal = 16.dp),
                style = t.body2,
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .clickable { onClick() }
                    .padding(horizontal = 16.dp)
                    .padding(top = 10.dp, bottom = 16.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(id = R.string.rzd__request_document_download_action),
                    style = t.body1,
                )
                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = "",
                    tint = Color.Black.copy(alpha = 0.4f),
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
        }
    }
}

/**
 * Centered info icon and title above a text button that forwards to onClick. The transparent
 * background plus a 1 dp border in c.primary give the button its outlined look.
 */
@Composable
fun OpenHarmonyChatSection(onClick: () -> Unit) {
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 16.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(
            painter = painterResource(R.drawable.ic_info),
            contentDescription = "",
            tint = Color.Black.copy(alpha = 0.4f),
            modifier = Modifier.size(48.dp)
        )
        Text(
            text = stringResource(R.string.rzd__open_harmony_chat_title),
            Modifier
                .wrapContentSize()
                .padding(top = 16.dp)
                .padding(horizontal = 16.dp),
            textAlign = TextAlign.Center,
            style = t.body1
        )
        Spacer(Modifier.height(40.dp))
        KiaTextButton(
            Modifier
                .wrapContentSize()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            stringResource(R.string.rzd__open_harmony_chat_action),
            colors = ButtonDefaults.outlinedButtonColors(backgroundColor = Color.Transparent),
            border = BorderStroke(1.dp, c.primary),
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 19.dp),
            onClick = onClick,
        )
        Spacer(Modifier.height(16.dp))
    }
}

/**
 * Builds the Rzd sheet through bottomSheetKia and returns the () -> Unit that call produces.
 * Closing and saving each run in a coroutine from rememberLaunch that calls sheetState.hide()
 * first and the caller's callback after it. The callback therefore runs only once the hide call
 * has returned. state is passed on to the content as given.
 */
@Composable
fun rzdBottomSheet(
    checked: Boolean? = null,
    state: GrState<ErrorWithMsg, TaxesTemplate>?,
    endDate: Date,
    onClose: () -> Unit,
    onSaveClick: (Boolean) -> Unit
): () -> Unit {
    return bottomSheetKia { insetPadding, sheetState ->
        val launch = rememberLaunch()
        // Keyed on Unit, so the sheet is shown once, when this content first enters composition;
        // the consent sheet then counts as seen.
        LaunchedEffect(Unit) {
            rzdBottomSheetLaunch(launch, sheetState)
        }

        RzdBottomSheetContent(
            checked = checked,
            date = endDate,
            state = state,
            onCloseIconClick = { launch { sheetState.hide(); onClose() } },
            onSaveClick = { launch { sheetState.hide(); onSaveClick(it) } }
        )
    }
}

/**
 * Sheet body, laid out top to bottom: a bar and a header with a close icon, a divider, then a
 * scrollable area holding the tax HTML, the consent switch with the formatted end date, and the
 * save button.
 */
@Composable
private fun RzdBottomSheetContent(
    checked: Boolean? = null,
    date: Date,
    state: GrState<ErrorWithMsg, TaxesTemplate>?,
    onCloseIconClick: () -> Unit,
    onSaveClick: (Boolean) -> Unit
) {
    // The tax template shown is always read from the shared store
    val taxTemplateContent = S.taxesTemplate.value().getContentOrNull()?.data
    // remember has no key, so checked seeds the switch only on first composition. A different
    // checked passed later does not reset what the user toggled.
    val checkedState = remember { mutableStateOf(checked) }
    Column(
        Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(8.dp))
        RectangleHolder()
        Spacer(modifier = Modifier.height(18.dp))
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = stringResource(id = R.string.wallet_rzd_decision),
                textAlign = TextAlign.Center,
                style = t.subtitle1
            )
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = "",
                tint = c.primary,
                modifier = Modifier.clickable { onCloseIconClick() }
            )
        }
        Spacer(modifier = Modifier.height(18.dp))
        KiaDivider()
        // Only the part below the header scrolls, so the title and close icon stay reachable
        // however long the tax HTML is.
        Column(
            Modifier.verticalScroll(rememberScrollState()),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Column(Modifier.padding(horizontal = 16.dp)) {
                // When the store holds no content, the web view is left out entirely and only the
                // switch and save button show.
                if (taxTemplateContent != null) {
                    WebViewTaxContent(taxTemplateContent)
                }
            }
            Spacer(modifier = Modifier.height(40.dp))
            Column(
                Modifier.padding(horizontal = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null checked shows the switch off, and the save button applies the same
                // default, so an untouched null is saved as false.
                val checkedValue = checkedState.value ?: false
                val endDate = formatDate_dMMM(date)
                RzdInterestSwitch(
                    checked = checkedValue,
                    endDate = endDate,
                    onCheck = { checkedState.value = it }
                )
                Spacer(modifier = Modifier.height(16.dp))
                // navigationBarsPadding keeps the button above the system navigation bar.
                KiaButton(
                    Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding(),
                    text = stringResource(id = R.string.wallet_rzd_button_save),
                    onClick = { onSaveClick(checkedState.value ?: false) },
                )
                Spacer(modifier = Modifier.height(8.dp))
                // This text sits under the button inside the scrolling column, so it scrolls with
                // the switch.
                Text(
                    text = stringResource(id = R.string.wallet_rzd_button_save_description),
                    style = t.caption
                )
            }
        }
    }
}

/**
 * Formats a date as a day number plus abbreviated month, using android.text.format.DateFormat with
 * the device locale.
 */
fun formatDate_dMMM(date: Date): String {
    // d and MMM are day and abbreviated month; the dots are copied literally. In an English
    // locale, 15 September gives "15. Sep.".
    val dateFormat = "d. MMM."
    return DateFormat.format(dateFormat, date).toString()
}

/**
 * Shows an HTML string in an embedded WebView.
 */
@Composable
fun WebViewTaxContent(
    htmlBody: String
) {
    // factory runs once, when the view is created, and there is no update block. A later htmlBody
    // is therefore not loaded into the same WebView.
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                // Setting a WebViewClient makes the WebView handle navigation itself instead of
                // handing links to another app.
                webViewClient = WebViewClient()
                // The outer column does the scrolling, so the WebView's own scrollbar is hidden.
                isVerticalScrollBarEnabled = false
                // The transparent background lets the surrounding sheet color show through the
                // HTML.
                setBackgroundColor(Color.Transparent.toArgb())
                // htmlBody is loaded directly as text/html in UTF-8, not fetched from a URL, and
                // no base URL is given.
                loadDataWithBaseURL(null, htmlBody, "text/html", "UTF-8", null)
            }
        }
    )
}

/**
 * Rounded row with a label embedding endDate, where null becomes an empty string, and a Switch
 * that reports each toggle through onCheck. checked is not stored here, so the caller must feed
 * the new value back for the switch to move.
 */
@Composable
private fun RzdInterestSwitch(
    modifier: Modifier = Modifier,
    checked: Boolean,
    endDate: String?,
    onCheck: (Boolean) -> Unit
) {
    Surface(
        shape = RoundedCornerShape(16.dp),
        color = c.background,
        modifier = modifier,
    ) {
        Row(
            modifier.padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the text all the width the switch leaves, so the switch keeps its
            // size beside long labels.
            Text(
                text = stringResource(R.string.wallet_rzd_interest_switch_title, endDate ?: ""),
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 0.dp),
                overflow = TextOverflow.Ellipsis,
                style = t.body2
            )
            // Only the checked thumb color and track alpha are overridden; the other colors come
            // from SwitchDefaults.
            Switch(
                modifier = Modifier.padding(start = 12.dp),
                checked = checked,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = c.primary,
                    checkedTrackAlpha = 0.20f,
                ),
                onCheckedChange = onCheck
            )
        }
    }
}

/**
 * Grey 40 by 5 dp bar drawn at the top of the sheet. A 100 dp corner radius exceeds half the 5 dp
 * height, so both ends are fully rounded.
 */
@Composable
fun RectangleHolder() {
    Surface(
        modifier = Modifier
            .width(40.dp)
            .height(5.dp),
        shape = RoundedCornerShape(100.dp),
        color = Color(0xFFE6E6E6)
    ) {

    }
}

/**
 * Previews the sheet body with the switch on. The tax HTML appears only if S.taxesTemplate holds
 * content during the preview.
 */
@Preview
@Composable
private fun RzdBottomSheetContentPreview() {
    KiaTheme {
        RzdBottomSheetContent(
            checked = true,
            date = Date(),
            state = null,
            onCloseIconClick = {},
            onSaveClick = {}
        )
    }
}

/**
 * Shows a one-row and a two-row card, which cover the different top and bottom padding branches in
 * RzdItem.
 */
@Preview
@Composable
private fun RzdItemPreview() {
    KiaTheme {
        Column {
            RzdItem(listOf("14 / 15.09.2022" to {}))
            Spacer(modifier = Modifier.height(16.dp))
            RzdItem(listOf("14 / 15.09.2022" to {}, "14 / 15.09.2022" to {}))
        }
    }
}

@Preview
@Composable
private fun RzdProcessDataDecideItemPreview() {
    KiaTheme {
        Column {
        }
    }
}

@Preview
@Composable
private fun RzdInfoItemPreview() {
    KiaTheme {
        Column {
        }
    }
}

@Preview
@Composable
private fun OpenHarmonyChatSectionPreview() {
    // Previews the chat section with a no-op click handler.
    KiaTheme {
        OpenHarmonyChatSection {

        }
    }
}
