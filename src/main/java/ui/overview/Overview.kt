/*
 * Builds the home overview screen in Compose: a toolbar, then a scrolling column with a news
 * header, a two-day calendar, service links, a wallet card and benefit links, with a news-error
 * snackbar layered over them. OverviewScreen reads news, payslip-preview, calendar and taxes state
 * from the shared store S and hands each slice to the card that renders it. When the taxes or
 * payslip slice is still null, it requests that slice with EffectSend, so loading starts from
 * composition. refreshOverview sends the news, calendar, payslip and taxes requests
 * unconditionally. The cards share CategoryHeader, OverviewBaseCard and Category, and the previews
 * at the end feed them sample values.
 */
package ui.overview

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import app.common.apiOptions
import app.send
import app.ui.overview.OverviewCalendar
import app.ui.overview.OverviewNewsHeader
import app.ui.overview.getOverviewDates
import common.EffectSend
import common.c
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.contentOrNull
import common.core.value
import common.sh
import common.t
import core.S
import core.calendar.CalendarMsg
import core.calendar.DayRange
import core.calendarOverview
import core.news
import core.news.NewsId
import core.news.NewsMsg
import core.news.defaultNewsCategory
import core.paySlipPreview
import core.taxes
import core.taxes.TaxesMsg
import core.wallet.PaySlipId
import core.wallet.WalletMsg
import java.time.LocalDate
import java.time.Month
import common.core.ApiError
import core.calendar.CalendarDay
import core.calendar.WorkShift
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaImage
import ui.common.KiaLoading
import ui.common.KiaRemoteImage
import ui.common.KiaTextIconButton
import ui.common.RemoteImageSize
import ui.news.news_detail.FavoriteNewsErrorSnackbar
import ui.theme.KiaTheme
import ui.theme.blueLight
import ui.theme.iconBlue
import ui.theme.iconYellow
import ui.theme.markWithBold
import ui.theme.yellowLight
import zoom.at

/**
 * Root of the overview screen. Every navigation action arrives as a callback, so the screen itself
 * only reads state and sends messages. onRzdClick is nullable; when it is null, the wallet
 * attention row is left out.
 */
@Composable
fun OverviewScreen(
    onAuthenticateWallet: () -> Unit,
    onProfileClick: () -> Unit,
    onNewsDetail: (NewsId) -> Unit,
    onPayslip: (PaySlipId) -> Unit,
    onAllNews: () -> Unit,
    onCalendar: () -> Unit,
    onCanteen: () -> Unit,
    onBus: () -> Unit,
    onUpCard: () -> Unit,
    onCafeteria: () -> Unit,
    onRzdClick: (() -> Unit)?
) {
    // News slice for the default category only; OverviewNewsHeader decides how to show it,
    // including the null and loading cases.
    val newsState =
        S.news
            .at(defaultNewsCategory.id)
            .value()
    val paySlipState =
        S.paySlipPreview
            .value()
    val context =
        LocalContext.current
    // The pair is destructured once, and the same two dates build both the store key below and the
    // DayRange handed to OverviewCalendar. That way the calendar renders exactly the slice that
    // was read.
    val (todayDate, tomorrowDate) =
        getOverviewDates()
    val calendarState =
        S.calendarOverview
            .at(DayRange(todayDate, tomorrowDate))
            .value()
    // The result callback is empty: the permission answer is not acted on here, and the request
    // simply ends after the system dialog.
    val notificationPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {}
    val taxesState =
        S.taxes.value()

    // Taxes are driven in two stages. A null slice means nothing is loaded yet, so GetTaxes is
    // requested. Once content arrives and it reports isConsentChangePossible, the template is
    // requested as well. Loading and Failure states send nothing, so a failed load is not retried
    // from here.
    if (taxesState is Content) {
        val taxes = taxesState.contentOrNull
        if (taxes != null) {
            if (taxes.isConsentChangePossible) {
                EffectSend(TaxesMsg.GetTaxesTemplate)
            }
        }
    } else if (taxesState == null) {
        EffectSend(TaxesMsg.GetTaxes)
    }

    // Ask for notification permission when on overview screen
    LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU). Older
        // versions skip the request, and it is also skipped when notifications are already
        // enabled. LaunchedEffect(Unit) runs this once each time the screen enters composition,
        // not on every recomposition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    Surface(modifier = Modifier.fillMaxSize()) {
        // The Box lets FavoriteNewsErrorSnackbar, declared after the Column, draw on top of the
        // scrolling content.
        Box(modifier = Modifier.fillMaxSize()) {
            Column(modifier = Modifier.fillMaxSize()) {
                // profilePhoto is always null here, so the toolbar avatar comes from
                // KiaRemoteImage's handling of a null path.
                Toolbar(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .statusBarsPadding()
                        .apiOptions(),
                    profilePhoto = null,
                    onProfileClick = onProfileClick
                )
                // Only this inner Column scrolls; the toolbar above it stays fixed.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    OverviewNewsHeader(
                        state = newsState,
                        onNewsDetail = onNewsDetail,
                        onAllNews = onAllNews
                    )
                    Column(modifier = Modifier.fillMaxSize()) {
                        OverviewCalendar(
                            Modifier.padding(
                                start = 16.dp,
                                top = 22.dp,
                                end = 4.dp,
                                bottom = 6.dp
                            ),
                            DayRange(todayDate, tomorrowDate) to calendarState,
                            onNewsDetail,
                            onCalendar
                        )
                        ServiceCard(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 32.dp,
                                end = 16.dp,
                                bottom = 16.dp
                            ),
                            onCanteen = onCanteen,
                            onBus = onBus
                        )
                        WalletCard(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 22.dp,
                                end = 4.dp,
                                bottom = 6.dp
                            ),
                            state = paySlipState,
                            onAuthenticateWallet = onAuthenticateWallet,
                            onPayslip = onPayslip,
                            onRzdClick = onRzdClick
                        )
                        BenefitCard(
                            modifier = Modifier.padding(
                                start = 16.dp,
                                top = 32.dp,
                                end = 16.dp,
                                bottom = 16.dp
                            ),
                            onUpCard = onUpCard,
                            onCafeteria = onCafeteria
                        )
                    }
                }
            }
            FavoriteNewsErrorSnackbar()
        }
    }
}

/**
 * A 64dp primary-colored bar with the logo centred and a profile avatar at the end.
 */
@Composable
internal fun Toolbar(
    modifier: Modifier = Modifier,
    profilePhoto: String?,
    onProfileClick: () -> Unit
) {
    Surface(
        color = c.primary
    ) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(64.dp)
        ) {
            KiaImage(
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 24.dp),
                drawableRes = R.drawable.img_logo,
                contentDescription = ""
            )
            // One interaction source is shared by two nodes. The 48dp box handles touches but
            // draws no indication, and the 32dp circular photo draws the ripple. The touch target
            // therefore stays 48dp, while the feedback is clipped to the round avatar.
            val interactionSource = remember { MutableInteractionSource() }
            Box(
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(48.dp)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null,
                        onClick = onProfileClick
                    ),
                contentAlignment = Alignment.Center
            ) {
                KiaRemoteImage(
                    modifier = Modifier
                        .size(32.dp)
                        .clip(RoundedCornerShape(50))
                        .indication(interactionSource, LocalIndication.current),
                    path = profilePhoto,
                    size = RemoteImageSize.Thumbnail,
                    placeholderResId = R.drawable.img_placeholder_profile
                )
            }
        }
    }
}

/**
 * Header plus one card holding the canteen and bus rows. Only the first row has a divider, so a
 * line appears between the two rows but not after the last one.
 */
@Composable
internal fun ServiceCard(
    modifier: Modifier = Modifier,
    onCanteen: () -> Unit,
    onBus: () -> Unit
) {
    CategoryHeader(
        modifier = modifier,
        categoryText = stringResource(R.string.overview_services),
        additionalText = null
    )
    OverviewBaseCard(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Category(
            modifier = Modifier,
            text = {
                Text(text = stringResource(R.string.overview_canteen), style = t.body1)
            },
            icon = R.drawable.ic_restaurant,
            endIcon = R.drawable.ic_external_link,
            iconColor = iconBlue,
            iconBackgroundColor = blueLight,
            hasDivider = true,
            onClick = onCanteen
        )
        Category(
            modifier = Modifier,
            text = {
                Text(text = stringResource(R.string.overview_bus), style = t.body1)
            },
            icon = R.drawable.ic_bus,
            endIcon = R.drawable.ic_external_link,
            iconColor = iconBlue,
            iconBackgroundColor = blueLight,
            hasDivider = false,
            onClick = onBus
        )
    }
}

/**
 * state is three-level. Null means not requested yet; otherwise it is a GrState whose content may
 * itself be a null PaySlipId. The header button always calls onAuthenticateWallet, whatever the
 * state.
 */
@Composable
internal fun WalletCard(
    modifier: Modifier = Modifier,
    state: GrState<ErrorWithMsg, PaySlipId?>?,
    onAuthenticateWallet: () -> Unit,
    onPayslip: (PaySlipId) -> Unit,
    onRzdClick: (() -> Unit)?
) {
    CategoryHeader(
        modifier = modifier,
        categoryText = stringResource(R.string.overview_wallet),
        additionalText = stringResource(R.string.overview_wallet_details),
        onClick = onAuthenticateWallet
    )

    Box(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        // Crossfade animates between branches whenever state changes, for example from Loading to
        // Content. The inner lambda's state shadows the parameter, so each branch sees the value
        // being faded in or out.
        Crossfade(
            targetState = state,
            label = "WalletCard"
        ) { state ->
            when (state) {
                is Content -> {
                    // value is the possibly-null PaySlipId; WalletCardBody receives it alongside
                    // the state and returns a ColumnScope block that is invoked with this card's
                    // scope.
                    val value = state.value
                    OverviewBaseCard {
                        // The attention row comes first, so its divider separates it from the
                        // payslip row below.
                        @Suppress("UNCHECKED_CAST")
                        WalletCardBody(
                            value,
                            state as GrState<ErrorWithMsg, PaySlipId>,
                            onPayslip,
                            onRzdClick
                        )(this)
                    }
                }
                is Failure -> {
                    OverviewBaseCard {
                        // WalletCardRefresh also returns a ColumnScope block, applied to the
                        // card's column the same way.
                        WalletCardRefresh(
                            state
                        )(this)
                    }
                }
                is Loading -> {
                    // The 76dp height keeps the layout from jumping much when the loaded card
                    // replaces the placeholder.
                    KiaLoading(
                        Modifier
                            .height(76.dp)
                            .fillMaxWidth()
                    )
                }
                null -> {
                    // Nothing is drawn for a null state. Requesting the preview here ties the
                    // first payslip load to the wallet card being composed.
                    EffectSend(WalletMsg.GetPayslipsPreview)
                }
                else -> {}
            }
        }
    }
}

/**
 * Same layout as ServiceCard, but isIcon = false, so the drawables are shown as full-color images
 * and not as tinted icons on a colored square.
 */
@Composable
private fun BenefitCard(
    modifier: Modifier = Modifier,
    onUpCard: () -> Unit,
    onCafeteria: () -> Unit
) {
    CategoryHeader(
        modifier = modifier,
        categoryText = stringResource(R.string.overview_benefits),
        additionalText = null
    )
    OverviewBaseCard(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Category(
            modifier = Modifier,
            text = {
                Text(text = stringResource(R.string.overview_upcard), style = t.body1)
            },
            icon = R.drawable.img_upcard,
            endIcon = R.drawable.ic_external_link,
            iconColor = iconYellow,
            iconBackgroundColor = yellowLight,
            isIcon = false,
            hasDivider = true,
            onClick = onUpCard
        )
        Category(
            modifier = Modifier,
            text = {
                Text(text = stringResource(R.string.overview_cafeteria), style = t.body1)
            },
            icon = R.drawable.img_benefit,
            endIcon = R.drawable.ic_external_link,
            iconColor = iconYellow,
            iconBackgroundColor = yellowLight,
            isIcon = false,
            hasDivider = false,
            onClick = onCafeteria
        )
    }
}

/**
 * Rounded surface in the background color; content runs in a ColumnScope so rows passed in stack
 * vertically.
 */
@Composable
fun OverviewBaseCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = sh.large,
        color = c.background
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

@Composable
fun CategoryHeader(
    modifier: Modifier = Modifier,
    categoryText: String,
    additionalText: String? = null,
    buttonColors: ButtonColors = ButtonDefaults.textButtonColors(),
    onClick: () -> Unit = {},
) {
    // The title takes weight 1f, which pushes the optional text button to the end of the row.
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.weight(1f),
            text = categoryText,
            style = t.h6
        )
        // The button exists only when additionalText is non-null; onClick and buttonColors are
        // otherwise unused.
        additionalText?.run {
            KiaTextIconButton(
                text = additionalText,
                colors = buttonColors,
                style = t.body1,
                onClick = onClick,
                icon = {}
            )
        }
    }
}

/**
 * One tappable row with a leading icon or image, text content, an optional trailing icon and an
 * optional divider below. modifier goes to the inner Row, not the outer Column, so any padding
 * passed in does not move the divider.
 */
@Composable
internal fun Category(
    modifier: Modifier = Modifier,
    text: @Composable ColumnScope.() -> Unit,
    icon: Int,
    endIcon: Int? = null,
    iconColor: Color,
    iconBackgroundColor: Color,
    isIcon: Boolean = true,
    hasDivider: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The row is clickable only when onClick is non-null; otherwise an empty Modifier is
        // chained in, so there is no ripple or click semantics.
        Row(
            modifier = modifier
                .then(
                    onClick?.run {
                        Modifier.clickable(onClick = onClick)
                    }
                    ?: Modifier
                )
                .padding(16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // isIcon true tints a monochrome drawable with iconColor on a 44dp iconBackgroundColor
            // square. With false, the drawable is drawn as-is, clipped to the same small shape,
            // and both colors go unused.
            if (isIcon) {
                Surface(
                    modifier = Modifier.size(44.dp),
                    shape = sh.small,
                    color = iconBackgroundColor
                ) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painterResource(icon),
                            "",
                            tint = iconColor
                        )
                    }
                }
            } else {
                KiaImage(
                    modifier = Modifier
                        .size(44.dp)
                        .clip(sh.small),
                    drawableRes = icon,
                    contentDescription = ""
                )
            }
            // weight(1f) gives the text all the remaining width, keeping the end icon pinned to
            // the right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                text()
            }
            endIcon?.let {
                // The trailing icon is the current content color at 40% alpha, so it reads as
                // secondary to the text.
                Icon(
                    painter = painterResource(endIcon),
                    contentDescription = "",
                    modifier = modifier.size(16.dp),
                    tint = LocalContentColor.current.copy(alpha = 0.4f)
                )
            }
        }
        if (hasDivider) {
            KiaDivider()
        }
    }
}

// Show attention category if click action is available
@Composable
internal fun WalletCardRzdCategory(onClick: (() -> Unit)?) = onClick?.let {
    // markWithBold combines the title and attention strings into a single styled text.
    val markedText = markWithBold(
        stringResource(R.string.overview_wallet_title),
        stringResource(R.string.overview_wallet_attention)
    )
    // The divider below this row separates it from whatever the wallet card places after it.
    Category(
        text = {
            Text(text = markedText, style = t.body1)
        },
        icon = R.drawable.ic_euro,
        endIcon = R.drawable.ic_chevron_right,
        iconColor = iconYellow,
        iconBackgroundColor = yellowLight,
        hasDivider = true,
        onClick = onClick
    )
}

/**
 * Unlike the screen's lazy requests, every message here is sent regardless of the current state.
 * The calendar range is taken fresh from getOverviewDates, so it stays aligned with the key
 * OverviewScreen reads. The taxes template is not requested here; OverviewScreen asks for it once
 * the new taxes content allows a consent change.
 */
fun refreshOverview() {
    send(NewsMsg.GetNews())
    getOverviewDates().let { (todayDate, tomorrowDate) ->
        send(
            CalendarMsg.LoadOverview(
                todayDate,
                tomorrowDate
            )
        )
    }
    send(WalletMsg.GetPayslipsPreview)
    send(TaxesMsg.GetTaxes)
}

@Preview
@Composable
fun OverviewScreenWithConsentPreview() {
    KiaTheme {
        OverviewScreen(
            {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
        )
    }
}

@Preview
@Composable
fun OverviewScreenPreview() {
    KiaTheme {
        OverviewScreen(
            {}, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
        )
    }
}

@Preview
@Composable
fun OverviewToolbarPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            // An empty path exercises KiaRemoteImage with a blank photo and not null.
            Toolbar(modifier = Modifier, profilePhoto = "", onProfileClick = {})
        }
    }
}

@Preview
@Composable
fun OverviewCalendarCardPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            OverviewCalendar(
                Modifier.fillMaxSize(),
                DayRange(
                    LocalDate.now(), LocalDate.now()
                ) to DummyData.calendarStat1,
                {},
                {}
            )
        }
    }
}

@Preview
@Composable
fun OverviewServiceCardPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            // The trailing lambda binds to onBus, the last parameter.
            ServiceCard(
                modifier = Modifier,
                onCanteen = {},
            ) {}
        }
    }
}

@Preview
@Composable
fun OverviewWalletCardContentPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            WalletCard(
                modifier = Modifier,
                state = Content(DummyData.paySlipId),
                onAuthenticateWallet = {},
                onPayslip = {},
                onRzdClick = {},
            )
        }
    }
}

@Preview
@Composable
fun OverviewWalletCardEmptyContentPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            WalletCard(
                modifier = Modifier,
                state = Content(null),
                onAuthenticateWallet = {},
                onPayslip = {},
                onRzdClick = {},
            )
        }
    }
}

@Preview
@Composable
fun OverviewWalletCardEmptyContentNoRzdConsentPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            WalletCard(
                modifier = Modifier,
                state = Content(DummyData.paySlipId),
                onAuthenticateWallet = {},
                onPayslip = {},
                onRzdClick = {},
            )
        }
    }
}

@Preview
@Composable
fun OverviewWalletCardErrorPreview() {
    KiaTheme {
        Surface(modifier = Modifier.padding(16.dp)) {
            WalletCard(
                modifier = Modifier,
                state = Failure(ErrorMsg("Error occurred")),
                onAuthenticateWallet = {},
                onPayslip = {},
                onRzdClick = {},
            )
        }
    }
}

/** Sample values for the previews above. */
private object DummyData {
    /**
     * Fixed sample values, so preview output does not depend on real data, apart from the calendar
     * day built from LocalDate.now().
     */
    val paySlipId = PaySlipId(2024, Month.MARCH)
    /**
     * The same day is paired with a copy shifted one day forward, giving the today-and-tomorrow
     * shape that OverviewCalendar takes as content.
     */
    val calendarStat1 = CalendarDay(LocalDate.now(), null, WorkShift.Morning8, emptyList(), null)
        .let { Content(it to it.copy(date = it.date.plusDays(1))) }
}

/**
 * Builds a Failure payload that refers back to the payslip-preview message and carries the given
 * text as a defined API error.
 */
private fun ErrorMsg(text: String) = ErrorWithMsg(WalletMsg.GetPayslipsPreview, ApiError.Defined(text, 0))
