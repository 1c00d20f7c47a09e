/*
 * Builds a Compose screen from three GrState values: the taxes data, a consent template, and the
 * result of a consent grant. RzdTab reads those states, asks for missing ones through EffectSend,
 * and turns user actions into TaxesMsg values passed to send, so the states it receives are
 * expected to change from outside after each message. One consent bottom sheet is built per
 * composition and opened from two places: on start, once both taxes and template hold content, and
 * from the info item in the list. The file ends with previews over fixed Taxes values and the
 * date-string helper they use.
 */
package ui.wallet

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.SnackbarHost
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsWithImePadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.EffectSend
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.getContentOrNull
import common.core.isContent
import common.core.isUpdateRunning
import common.rememberSnackbarState
import core.session.PinCode
import core.taxes.RzdDocument
import core.taxes.Taxes
import core.taxes.TaxesKey
import core.taxes.TaxesMsg
import core.taxes.TaxesTemplate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.launch
import app.send
import sk.tormefen.emp.app.R
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.message
import androidx.compose.ui.tooling.preview.Preview
import ui.theme.KiaTheme

/**
 * Chooses what to draw from the taxes state alone: null asks for data, Loading and Failure fill
 * the screen, and Content builds the list. currentTime defaults to the moment of composition and
 * is the one clock passed to every date check, so callers and previews can pin it. onTaxesDetail,
 * downloadPdfDocument and openHarmonyChat are invoked only from list clicks, while
 * rzdBottomSheetOpened is called right after the sheet is opened on start so the caller can clear
 * openRzdBottomSheetOnStart.
 */
@Composable
@Suppress("CyclomaticComplexMethod", "LongMethod", "LongParameterList")
fun RzdTab(
    userPin: PinCode,
    taxes: GrState<ErrorWithMsg, Taxes>?,
    taxesTemplate: GrState<ErrorWithMsg, TaxesTemplate>?,
    taxesConsentGrant: GrState<ErrorWithMsg, Unit>?,
    scrollState: LazyListState,
    openRzdBottomSheetOnStart: Boolean,
    onTaxesDetail: (TaxesKey, PinCode) -> Unit,
    currentTime: Date = Date(),
    downloadPdfDocument: () -> Unit,
    openHarmonyChat: () -> Unit,
    rzdBottomSheetOpened: () -> Unit
) {
    // The failure effect below shows messages on this host state, but the SnackbarHost that draws
    // them exists only in the Content branch, so a grant failure is visible only while taxes holds
    // content.
    val snackbarHostState = rememberSnackbarState()
    val context = LocalContext.current
    // Null whenever taxes is not Content, and the sheet's onClose treats null as no decision made
    // yet.
    val consentGiven = taxes?.getContentOrNull()?.consentGiven
    // Without loaded taxes the sheet gets the time of this composition as its end date.
    val consentPossibleEndDate = taxes?.getContentOrNull()?.consentPossibleEndDate ?: Date()

    // The returned value is invoked like a function both on start and from the info item, so both
    // paths open the same sheet. Closing posts a refusal only while consent is still null; saving
    // posts whatever value the sheet reports, true or false.
    val rzdBottomSheet = rzdBottomSheet(
        checked = consentGiven,
        state = taxesTemplate,
        endDate = consentPossibleEndDate,
        onClose = { if (consentGiven == null) { send(TaxesMsg.PostGrantConsent(false)) } },
        onSaveClick = { send(TaxesMsg.PostGrantConsent(it)) }
    )

    // Keyed on the start flag and on whether taxes and the template hold content, so this runs
    // again when data arrives. The start request is used up only once the sheet has been opened.
    LaunchedEffect(openRzdBottomSheetOnStart, taxesTemplate?.isContent(), taxes?.isContent()) {
        if (openRzdBottomSheetOnStart) {
            // Both states must be Content, or the sheet is not opened yet.
            if (taxesTemplate?.isContent() == true && taxes?.isContent() == true) {
                rzdBottomSheet()
                rzdBottomSheetOpened()
            }
        }
    }

    run {
        // Runs on each composition where the template is still null; once the template state is
        // set to anything, including Loading or Failure, no further request is made from here.
        if (taxesTemplate == null) {
            EffectSend(TaxesMsg.GetTaxesTemplate)
        }
    }

    // Restarts whenever the grant state changes. On Failure the child coroutine shows the message
    // and, because showSnackbar suspends until the snackbar is dismissed or times out, sends
    // ResetGrantConsent only afterwards. If the grant state changes first, this effect is
    // cancelled together with the snackbar and the reset is not sent from here.
    LaunchedEffect(taxesConsentGrant) {
        if (taxesConsentGrant is Failure) {
            launch {
                snackbarHostState.showSnackbar(taxesConsentGrant.value.message(context))
                send(TaxesMsg.ResetGrantConsent)
            }
        }
    }

    when {
        // A null state means nothing has been requested yet, so the request is sent and nothing is
        // drawn in this composition.
        taxes == null -> {
            EffectSend(TaxesMsg.GetTaxes)
        }

        taxes is Loading -> {
            KiaLoading(Modifier.fillMaxSize())
        }

        taxes is Failure -> {
            KiaFailure(Modifier.fillMaxSize(), taxes.value)
        }

        taxes is Content -> {
            // height of the navigation bar, converted from pixels to dp
            val navigationPadding = with(LocalDensity.current) {
                // Example: a 48 px bottom inset at density 2.0 gives 24 dp, so the list's bottom
                // padding below becomes 40 dp and the last item clears the navigation bar.
                LocalWindowInsets.current.navigationBars.bottom.toDp()
            }
            Box(
                Modifier.fillMaxSize(),
                contentAlignment = Alignment.TopStart,
            ) {
                val itemsLoaded = taxes.isContent()
                // Pull to refresh asks for the template and the taxes together; the spinner
                // follows isUpdateRunning of the taxes state rather than of the template.
                SwipeRefresh(
                    state = rememberSwipeRefreshState(isRefreshing = taxes.isUpdateRunning()),
                    onRefresh = {
                        send(TaxesMsg.GetTaxesTemplate)
                        send(TaxesMsg.GetTaxes)
                    },
                    swipeEnabled = itemsLoaded,
                ) {
                    LazyColumn(
                        state = scrollState,
                        contentPadding = PaddingValues(
                            start = 16.dp,
                            end = 16.dp,
                            top = 16.dp,
                            bottom = navigationPadding + 16.dp,
                        ),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        // A null content makes the empty-state test false, because isEmpty() ==
                        // true fails, and content?.let below then adds no items, leaving the list
                        // empty.
                        val content = taxes.getContentOrNull()
                        // uzivatel nema povoleny ziadie procedury, nema sa co zobrazit
                        if (content?.allowedYears?.isEmpty() == true &&
                            content.consentGiven != true &&
                            content.isConsentChangePossible != true &&
                            content.isActiveRzdDocumentStage(currentTime) != true
                        ) {
                            item {
                                RzdComponentsLambda2()
                            }
                            // The empty state needs all four checks to hold; one allowed year,
                            // given consent, a possible change or an active stage falls through to
                            // the full list. Leaving the builder here keeps the empty-state item
                            // as the only item.
                            return@LazyColumn
                        }
                        content?.let {
                            // The info item appears only while consent can still be changed. Its
                            // state wraps consentGiven in Content, or stays null while consent is
                            // undecided. It gets a click action only when the template holds
                            // non-null data, and remember keyed on the sheet keeps one click
                            // lambda per sheet instance.
                            if (content.isConsentChangePossible) {
                                item {
                                    RzdInfoItem(
                                        state = content.consentGiven?.let { Content(it) },
                                        numberOfDaysLeft = content.numberOfDaysToEndDate(currentTime),
                                        onClick = if (taxesTemplate?.getContentOrNull()?.data != null) {
                                            remember(rzdBottomSheet) {
                                                {
                                                    rzdBottomSheet()
                                                }
                                            }
                                        } else {
                                            null
                                        }
                                    )
                                }
                            }

                            // The download item needs both given consent and an active document
                            // stage at currentTime; the chat section below needs only the active
                            // stage.
                            content.takeIf {
                                it.consentGiven == true &&
                                        content.isActiveRzdDocumentStage(currentTime)
                            }?.let {
                                item {
                                    RzdRequestDocumentItem(
                                        onClick = remember(downloadPdfDocument) { { downloadPdfDocument() } }
                                    )
                                }
                            }

                            content.takeIf { it.isActiveRzdDocumentStage(currentTime) }?.let {
                                item {
                                    OpenHarmonyChatSection(
                                        onClick = remember(openHarmonyChat) { { openHarmonyChat() } }
                                    )
                                }
                            }

                            // Each allowed year adds one item with three entries in fixed order:
                            // income confirmation, RZD and the 2 percent document. For
                            // allowedYears 2022 and 2023 that is two items and six entries, and a
                            // click passes TaxesKey(year, document) with userPin to onTaxesDetail.
                            content.allowedYears.forEach { year ->
                                item {
                                    RzdYearItem(
                                        year = year,
                                        rzdList = listOf(
                                            stringResource(R.string.rzd__item__salary_confirmation) + " $year" to {
                                                onTaxesDetail(
                                                    TaxesKey(year, RzdDocument.INCOME_CONFIRM),
                                                    userPin
                                                )
                                            },
                                            stringResource(
                                                R.string.rzd__item__rzd,
                                                year.toString()
                                            ) to {
                                                onTaxesDetail(
                                                    TaxesKey(year, RzdDocument.RZD),
                                                    userPin
                                                )
                                            },
                                            stringResource(
                                                R.string.rzd__item__2_percent,
                                                year.toString()
                                            ) to {
                                                onTaxesDetail(
                                                    TaxesKey(
                                                        year,
                                                        RzdDocument.PERCENTS_FROM_INCOME
                                                    ), userPin
                                                )
                                            },
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
                // Drawn in the Box after the list, so it sits over the list at the bottom, padded
                // above the navigation bar and keyboard.
                SnackbarHost(
                    modifier = Modifier
                        .navigationBarsWithImePadding()
                        .align(Alignment.BottomCenter),
                    hostState = snackbarHostState
                )
            }
        }
    }
}

private fun isDateBetween(currentDate: Date, startDate: Date, endDate: Date): Boolean {
    return currentDate.after(startDate) && currentDate.before(endDate)
}

/**
 * With taxes null the tab takes the request branch and draws no list, so this preview and the next
 * differ only in whether template data is null or an empty string.
 */
@ThemesPreview
@WidthSizePreview
@Composable
private fun RzdTabConsentToGivenBeforeStartTimeNoConsentPreview() {
    KiaTheme {
        RzdTab(
            userPin = PinCode("1234"),
            taxes = null,
            taxesTemplate = Content(
                TaxesTemplate(data = null)
            ),
            taxesConsentGrant = null,
            scrollState = rememberLazyListState(),
            openRzdBottomSheetOnStart = false,
            onTaxesDetail = { _, _ -> },
            downloadPdfDocument = { },
            openHarmonyChat = { },
            rzdBottomSheetOpened = { },
        )
    }
}

@ThemesPreview
@WidthSizePreview
@Composable
private fun RzdTabConsentToGivenBeforeStartTimePreview() {
    KiaTheme {
        RzdTab(
            userPin = PinCode("1234"),
            taxes = null,
            taxesTemplate = Content(
                TaxesTemplate(data = "")
            ),
            taxesConsentGrant = null,
            scrollState = rememberLazyListState(),
            openRzdBottomSheetOnStart = false,
            onTaxesDetail = { _, _ -> },
            downloadPdfDocument = { },
            openHarmonyChat = { },
            rzdBottomSheetOpened = { },
        )
    }
}

/**
 * Consent is not given but changeable, with four allowed years, so the info item and four year
 * items are built. Whether the chat and download items appear depends on isActiveRzdDocumentStage
 * at the real current time, since currentTime is left at its default.
 */
@ThemesPreview
@WidthSizePreview
@Composable
private fun RzdTabConsentToBeforeAnyActionPreview() {
    KiaTheme {
        RzdTab(
            userPin = PinCode("1234"),
            taxes = Content(
                Taxes(
                    consentGiven = false,
                    isConsentChangePossible = true,
                    consentPossibleStartDate = Date(toTimeStamp("2023-01-01")),
                    consentPossibleEndDate = Date(toTimeStamp("2023-12-31")),
                    rzdDocumentVisibleStartDate = Date(toTimeStamp("2025-01-01")),
                    rzdDocumentVisibleEndDate = Date(toTimeStamp("2025-12-31")),
                    allowedYears = listOf(2022, 2023, 2024, 2025)
                )
            ),
            taxesTemplate = Content(
                TaxesTemplate(data = "")
            ),
            taxesConsentGrant = null,
            scrollState = rememberLazyListState(),
            openRzdBottomSheetOnStart = false,
            onTaxesDetail = { _, _ -> },
            downloadPdfDocument = { },
            openHarmonyChat = { },
            rzdBottomSheetOpened = { })
    }
}

@ThemesPreview
@WidthSizePreview
@Composable
private fun RzdTabConsentToGivenPreview() {
    KiaTheme {
        RzdTab(
            userPin = PinCode("1234"),
            taxes = Content(
                Taxes(
                    consentGiven = false,
                    isConsentChangePossible = true,
                    consentPossibleStartDate = Date(toTimeStamp("2023-01-01")),
                    consentPossibleEndDate = Date(toTimeStamp("2023-12-31")),
                    rzdDocumentVisibleStartDate = Date(toTimeStamp("2025-01-01")),
                    rzdDocumentVisibleEndDate = Date(toTimeStamp("2025-12-31")),
                    allowedYears = listOf(2022, 2023, 2024, 2025)
                )
            ),
            taxesTemplate = Content(
                TaxesTemplate(data = "")
            ),
            taxesConsentGrant = null,
            scrollState = rememberLazyListState(),
            openRzdBottomSheetOnStart = false,
            onTaxesDetail = { _, _ -> },
            downloadPdfDocument = { },
            openHarmonyChat = { },
            rzdBottomSheetOpened = { }
        )
    }
}

/**
 * consentGiven true makes the download item eligible, still subject to the active stage at the
 * default currentTime.
 */
@ThemesPreview
@WidthSizePreview
@Composable
private fun RzdTabConsentApprovedPreview() {
    KiaTheme {
        RzdTab(
            userPin = PinCode("1234"),
            taxes = Content(
                Taxes(
                    consentGiven = true,
                    isConsentChangePossible = true,
                    consentPossibleStartDate = Date(toTimeStamp("2023-01-01")),
                    consentPossibleEndDate = Date(toTimeStamp("2023-12-31")),
                    rzdDocumentVisibleStartDate = Date(toTimeStamp("2024-01-01")),
                    rzdDocumentVisibleEndDate = Date(toTimeStamp("2024-12-31")),
                    allowedYears = listOf(2022, 2023, 2024)
                )
            ),
            taxesTemplate = Content(
                TaxesTemplate(data = "")
            ),
            taxesConsentGrant = null,
            scrollState = rememberLazyListState(),
            openRzdBottomSheetOnStart = false,
            onTaxesDetail = { _, _ -> },
            downloadPdfDocument = { },
            openHarmonyChat = { },
            rzdBottomSheetOpened = { }
        )
    }
}

/**
 * With no allowed years but consent given, the empty-state test fails on consentGiven, so the list
 * still builds the info item and no year items.
 */
@ThemesPreview
@WidthSizePreview
@Composable
private fun RzdTabConsentDoneDateAfterPreview() {
    KiaTheme {
        RzdTab(
            userPin = PinCode("1234"),
            taxes = Content(
                Taxes(
                    consentGiven = true,
                    isConsentChangePossible = true,
                    consentPossibleStartDate = Date(toTimeStamp("2023-01-01")),
                    consentPossibleEndDate = Date(toTimeStamp("2023-12-31")),
                    rzdDocumentVisibleStartDate = Date(toTimeStamp("2024-01-23")),
                    rzdDocumentVisibleEndDate = Date(toTimeStamp("2024-12-31")),
                    allowedYears = listOf()
                )
            ),
            taxesTemplate = Content(
                TaxesTemplate(data = "")
            ),
            taxesConsentGrant = null,
            scrollState = rememberLazyListState(),
            openRzdBottomSheetOnStart = false,
            onTaxesDetail = { _, _ -> },
            downloadPdfDocument = { },
            openHarmonyChat = { },
            rzdBottomSheetOpened = { }
        )
    }
}

/** The preview groups used above, here one preview each. */
@Preview private annotation class ThemesPreview
@Preview private annotation class WidthSizePreview

/**
 * Parses a yyyy-MM-dd string to epoch milliseconds at midnight in the default time zone, so
 * 2023-01-01 becomes local midnight of that day. SimpleDateFormat is lenient by default, so
 * 2023-13-01 rolls over to 2024-01-01, and parse throws ParseException when the string does not
 * begin with a date.
 */
fun toTimeStamp(dateString: String): Long {
    val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    val date = format.parse(dateString) ?: throw IllegalArgumentException("Invalid date format")
    return date.time
}
