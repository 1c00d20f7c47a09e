/*
 * Builds the wallet screen, which has three tabs: pay slips, bonuses and RZD taxes. PaySlipsScreen
 * shows PaySlipsContent inside AuthenticatedContent, which supplies the PIN code that every fetch
 * message and detail callback carries. PaySlipsContent holds the selected tab and a saveable flag
 * for the RZD bottom sheet. It reads every wallet slice from the store and crossfades between the
 * tab bodies. Each list tab maps its GrState the same way: null dispatches a load message, Loading
 * and Failure show full-size placeholders, and Content shows a swipe-to-refresh LazyColumn. The
 * item composables replace amounts with "---" until the caller marks them unlocked.
 */
package ui.wallet

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import app.send
import common.logScreenEvent
import common.months
import common.c
import common.t
import common.mutableSaveable
import common.EffectSend
import common.core.value
import common.core.content
import common.core.isContent
import common.core.isLoading
import common.core.isUpdateRunning
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.Paged
import core.S
import core.paySlips
import core.salaryBonuses
import core.taxes
import core.taxesGrantConsent
import core.taxesTemplate
import core.session
import core.session.PinCode
import core.session.walletConsent
import core.taxes.TaxesKey
import core.wallet.PaySlip
import core.wallet.PaySlipId
import core.wallet.SalaryBonuses
import core.wallet.WalletMsg
import sk.tormefen.emp.app.R
import ui.common.KiaButton
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.greenLight as GreenLight
import ui.theme.KiaTheme

/**
 * Entry point that maps navigation callbacks onto PaySlipsContent once a PIN code is available
 * from AuthenticatedContent.
 */
@Composable
fun PaySlipsScreen(
    onBack: () -> Unit,
    onConsentDialog: () -> Unit,
    onPayslipDetail: (PaySlipId, PinCode) -> Unit,
    onBonusDetail: (BonusType) -> Unit,
    initSelectedTab: WalletTab,
    openHarmonyChat: () -> Unit,
    onTaxesDetail: (TaxesKey, PinCode) -> Unit,
    downloadPdfDocument: () -> Unit
) {

    // The arguments are positional, so their order must follow PaySlipsContent's signature, not
    // this function's. onTaxesDetail goes before onBonusDetail here, the reverse of the parameter
    // list above, and swapping them would not compile because the lambda types differ.
    AuthenticatedContent(onBack) { code ->
        PaySlipsContent(
            code,
            onBack,
            onConsentDialog,
            onPayslipDetail,
            onTaxesDetail,
            onBonusDetail,
            initSelectedTab,
            openHarmonyChat,
            downloadPdfDocument = downloadPdfDocument,
            /* If the initial tab == RZD then the bottom sheet is opened immediately */
            openRzdBottomSheetOnStart = initSelectedTab == WalletTab.RZD
        )
    }
}

/**
 * Owns the per-screen UI state: the selected tab, the RZD sheet flag and one scroll state per tab.
 * It reads all wallet slices once per recomposition and hands each tab only the slices it needs.
 */
@Composable
private fun PaySlipsContent(
    code: PinCode,
    onBack: () -> Unit,
    onConsentDialog: () -> Unit,
    onPayslipDetail: (PaySlipId, PinCode) -> Unit,
    onTaxesDetail: (TaxesKey, PinCode) -> Unit,
    onBonusDetail: (BonusType) -> Unit,
    tab: WalletTab,
    openHarmonyChat: () -> Unit,
    downloadPdfDocument: () -> Unit,
    openRzdBottomSheetOnStart: Boolean
) {

    // The incoming tab only seeds the selection; after that, TabItems changes it through
    // selectTabLocal, so a new initSelectedTab from the caller does not move the current
    // selection.
    val (selectedTab, selectTabLocal) = mutableSaveable(tab)
    // The state holder itself, not just its value, is passed on through ResetRzdSheetFlag, so the
    // RZD tab can change it. rememberSaveable keeps the changed value across activity recreation
    // instead of going back to the constructor argument.
    val openRzdBottomSheetOnStartLocal = rememberSaveable { mutableStateOf(openRzdBottomSheetOnStart) }

    Surface {
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                SimpleToolbar(
                    Modifier.statusBarsPadding(),
                    stringResource(R.string.wallet_title),
                    onBack = onBack
                )
                // The index is the enum ordinal, so the order of WalletTab constants must match
                // the order in which TabItems emits its tabs, or the indicator will sit under the
                // wrong tab.
                TabRow(
                    selectedTabIndex = selectedTab.ordinal,
                    backgroundColor = c.surface
                ) {
                    // TabItems returns a composable lambda, and the trailing () invokes it inside
                    // the TabRow content scope.
                    TabItems(selectedTab, selectTabLocal)()
                }
                // All six slices are read here, outside Crossfade, so the outgoing and incoming
                // tab bodies draw from the same values during a transition.
                val paySlips = value(S.paySlips)
                val salaryBonuses = value(S.salaryBonuses)
                val taxes = value(S.taxes)
                val taxesGrantConsent = value(S.taxesGrantConsent)
                val taxesTemplate = value(S.taxesTemplate)
                val walletConsent = value(S.session.content.walletConsent)
                // The scroll states are created above Crossfade on purpose. Crossfade removes the
                // old tab's content from composition, so a state remembered inside a branch would
                // reset to the top each time the user came back to that tab.
                val paySlipsScrollState = rememberLazyListState()
                val bonusesScrollState = rememberLazyListState()
                val rzdScrollState = rememberLazyListState()
                // The branch switches on the lambda parameter, not on selectedTab, so the content
                // fading out keeps rendering its own tab during the animation.
                Crossfade(targetState = selectedTab, label = "tab_crossfade") {
                    when (it) {
                        WalletTab.PaySlips -> {
                            PaySlipsTab(
                                userPin = code,
                                paySlips = paySlips,
                                walletConsent,
                                scrollState = paySlipsScrollState,
                                onOpenDetail = onPayslipDetail,
                                onConsentUnlock = onConsentDialog
                            )
                        }
                        WalletTab.Bonuses -> {
                            BonusesTab(
                                salaryBonuses,
                                pinCode = code,
                                walletConsent,
                                scrollState = bonusesScrollState,
                                onConsentUnlock = onConsentDialog,
                                onBonusDetail = onBonusDetail
                            )
                        }
                        WalletTab.RZD -> {
                            RzdTab(
                                taxes = taxes,
                                taxesTemplate = taxesTemplate,
                                userPin = code,
                                taxesConsentGrant = taxesGrantConsent,
                                openHarmonyChat = openHarmonyChat,
                                scrollState = rzdScrollState,
                                downloadPdfDocument = downloadPdfDocument,
                                onTaxesDetail = onTaxesDetail,
                                openRzdBottomSheetOnStart = openRzdBottomSheetOnStartLocal.value,
                                rzdBottomSheetOpened = ResetRzdSheetFlag(openRzdBottomSheetOnStartLocal)
                            )
                        }
                    }
                }
            }
        }
    }

    // Keyed on selectedTab, this runs on first composition and again on every tab change. For
    // example, WalletTab.Bonuses logs "payslips/bonuses", and WalletTab.PaySlips logs
    // "payslips/payslips".
    LaunchedEffect(selectedTab) {
        "payslips/${selectedTab.name.lowercase()}".logScreenEvent()
    }
}

/**
 * Draws the pay slip list as a function of its load state. The same GetPayslips message serves
 * both the first load and pull-to-refresh.
 */
@Composable
fun PaySlipsTab(
    userPin: PinCode,
    paySlips: GrState<ErrorWithMsg, Paged<List<PaySlip>>>?,
    consent: GrState<ErrorWithMsg, Unit>?,
    scrollState: LazyListState,
    onOpenDetail: (PaySlipId, PinCode) -> Unit,
    onConsentUnlock: () -> Unit
) {
    when (paySlips) {
        // A null state means nothing is stored for pay slips yet, so this branch only dispatches
        // the fetch through EffectSend and draws nothing until the store changes.
        null -> EffectSend(WalletMsg.GetPayslips(userPin))
        is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsPadding())
        is Failure -> {
            // The placeholders add navigation-bar padding so they are not hidden behind the system
            // bar. BonusesTab's placeholders do not.
            KiaFailure(Modifier.fillMaxSize().navigationBarsPadding(), paySlips.value)
        }
        is Content -> {
            // The paged content splits into the current list and the next-page marker, and both
            // are forwarded to PaySlipsTabContent.
            val (payslips, nextPage) = paySlips.value
            // Converts the bottom system-bar inset from pixels to a dp number. For example, 48 px
            // at density 2.0 gives 24, so the list's bottom padding becomes 16 + 24 = 40 dp and
            // the last item can scroll clear of the bar.
            val bottomNavigationBarHeight =
                LocalDensity.current.run { LocalWindowInsets.current.navigationBars.bottom.toDp().value }
            // The scope is created here, at composable level, and handed with scrollState to
            // PaySlipsTabContent, because LazyListScope content is not composable and cannot
            // create one itself.
            val coroutineScope = rememberCoroutineScope()
            // The refresh indicator follows isUpdateRunning on the stored state, so the spinner
            // stops only when the store reports the reload finished, not when onRefresh returns.
            SwipeRefresh(
                state = rememberSwipeRefreshState(paySlips.isUpdateRunning),
                onRefresh = { send(WalletMsg.GetPayslips(userPin)) },
                swipeEnabled = paySlips.isContent
            ) {
                LazyColumn(
                    state = scrollState,
                    contentPadding = PaddingValues(
                        16.dp,
                        16.dp,
                        16.dp,
                        16.dp + bottomNavigationBarHeight.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = {
                        PaySlipsTabContent(payslips, nextPage, consent, onConsentUnlock, onOpenDetail, userPin, coroutineScope, scrollState)(this)
                    }
                )
            }
        }
    }
}

/**
 * Mirrors PaySlipsTab for salary bonuses: a null state dispatches GetBonuses, and Content shows a
 * refreshable list with a bottom inset.
 */
@Composable
fun BonusesTab(
    bonuses: GrState<ErrorWithMsg, SalaryBonuses>?,
    pinCode: PinCode,
    consent: GrState<ErrorWithMsg, Unit>?,
    scrollState: LazyListState,
    onConsentUnlock: () -> Unit,
    onBonusDetail: (BonusType) -> Unit
) {
    when (bonuses) {
        null -> EffectSend(WalletMsg.GetBonuses(pinCode))
        is Loading -> KiaLoading(Modifier.fillMaxSize())
        is Failure -> {
            KiaFailure(Modifier.fillMaxSize(), bonuses.value)
        }
        is Content -> {
            // Destructures the three bonus entries in declaration order. The full bonuses state is
            // still passed below alongside them.
            val (bonus13, bonus14, production) = bonuses.value
            val bottomNavigationBarHeight =
                LocalDensity.current.run { LocalWindowInsets.current.navigationBars.bottom.toDp().value }
            SwipeRefresh(
                state = rememberSwipeRefreshState(bonuses.isUpdateRunning),
                onRefresh = { send(WalletMsg.GetBonuses(pinCode)) },
                swipeEnabled = bonuses.isContent
            ) {
                LazyColumn(
                    state = scrollState,
                    contentPadding = PaddingValues(
                        16.dp,
                        16.dp,
                        16.dp,
                        16.dp + bottomNavigationBarHeight.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = {
                        BonusesTabContent(bonuses, bonus13, bonus14, production, consent, onConsentUnlock, onBonusDetail)(this)
                    }
                )
            }
        }
    }
}

/**
 * Draws one pay slip card. The month title always shows, while net, gross and bonus amounts show
 * as "---" until isUnlocked is true.
 */
@Composable
internal fun PaySlipItem(slip: PaySlip, isUnlocked: Boolean, onClickPaySlip: () -> Unit) {
    // Masking happens here, so the three Text calls below never see real amounts for a locked
    // slip.
    val net = if (isUnlocked) slip.net else "---"
    val gross = if (isUnlocked) slip.gross else "---"
    val bonus = if (isUnlocked) slip.bonus else "---"

    // Unlike BonusItem, this Surface sets no enabled flag, so a locked pay slip still reports
    // clicks to onClickPaySlip.
    Surface(
        onClick = onClickPaySlip,
        shape = MaterialTheme.shapes.medium,
        color = c.background
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth()
            ) {
                Surface(
                    Modifier.size(40.dp),
                    MaterialTheme.shapes.small,
                    color = GreenLight
                ) {
                    Icon(
                        painterResource(R.drawable.ic_pay),
                        "",
                        Modifier.padding(8.dp),
                        tint = c.primary
                    )
                }
                Column(
                    Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                ) {
                    Text(
                        slip.id.format(),
                        style = t.body1
                    )
                    Text(
                        net,
                        style = t.body2,
                        color = c.onBackground.copy(alpha = 0.6f)
                    )
                }
                // The chevron appears only on unlocked cards, as a visual cue that a detail view
                // follows.
                if (isUnlocked) {
                    Icon(
                        painterResource(R.drawable.ic_chevron_right),
                        "",
                        Modifier.align(Alignment.CenterVertically),
                        tint = c.primary.copy(alpha = 0.4f)
                    )
                }
            }
            Divider(Modifier.padding(top = 16.dp, bottom = 8.dp))
            Row(
                Modifier
                    .fillMaxWidth()
                    .padding(bottom = 8.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    stringResource(R.string.wallet_gross_pay),
                    style = t.body2,
                    color = c.onBackground.copy(alpha = 0.6f),
                )
                Text(
                    gross,
                    style = t.body2,
                    color = c.onBackground.copy(alpha = 0.6f),
                )
            }
            Row(
                Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(
                    stringResource(R.string.wallet_variable_bonus),
                    style = t.body2,
                    color = c.onBackground.copy(alpha = 0.6f),
                )
                Text(
                    bonus,
                    style = t.body2,
                    color = c.onBackground.copy(alpha = 0.6f),
                )
            }
        }
    }
}

/**
 * Indexes months by Month.ordinal, which runs from 0 for JANUARY to 11 for DECEMBER, so months
 * needs twelve entries in calendar order. For example, PaySlipId(2021, JANUARY) becomes the string
 * at months[0], then a space, then "2021".
 */
@Composable
fun PaySlipId.format(): String = stringResource(months[month.ordinal]) + " " + year

/**
 * Draws one bonus card with a caller-supplied title and amount, masking the amount as "---" while
 * locked.
 */
@Composable
fun BonusItem(isUnlocked: Boolean, title: String, amount: String, onBonusClick: () -> Unit) {
    val bonusAmount = if (isUnlocked) amount else "---"

    // Passing enabled = isUnlocked turns off clicks on locked bonuses, so onBonusDetail runs only
    // for unlocked ones.
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = c.background,
        onClick = onBonusClick,
        enabled = isUnlocked
    ) {
        Column(Modifier.padding(16.dp)) {
            Row(
                Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.Start
            ) {
                Surface(
                    Modifier.size(40.dp),
                    MaterialTheme.shapes.small,
                    color = GreenLight
                ) {
                    Icon(
                        painterResource(R.drawable.ic_pay),
                        "",
                        Modifier.padding(8.dp),
                        tint = c.primary
                    )
                }
                Column(
                    Modifier
                        .padding(start = 8.dp)
                        .weight(1f)
                ) {
                    Text(
                        title,
                        style = t.body1
                    )
                    Text(
                        bonusAmount,
                        style = t.body2,
                        color = c.onBackground.copy(alpha = 0.6f)
                    )
                }
                if (isUnlocked) {
                    Icon(
                        painterResource(R.drawable.ic_chevron_right),
                        "",
                        Modifier.align(Alignment.CenterVertically),
                        tint = c.primary.copy(alpha = 0.4f)
                    )
                }
            }
        }
    }
}

/**
 * Shows either the private-info notice or the locked notice with an unlock button, depending on
 * the consent state. It accepts null, which is treated the same as any other non-Content state
 * below.
 */
@Composable
fun ConsentItem(
    consent: GrState<ErrorWithMsg, Unit>?,
    onConsentUnlock: () -> Unit
) {
    // Background and text both switch on isContent: a granted consent gets a faint primary tint,
    // and every other state gets the secondary colour.
    val consentColor =
        if (consent.isContent) c.primary.copy(alpha = 0.05f) else c.secondary
    val consentText =
        if (consent.isContent) stringResource(R.string.wallet_private_info) else stringResource(
            R.string.wallet_locked_info
        )
    Surface(
        shape = MaterialTheme.shapes.medium,
        color = consentColor
    ) {
        Column(
            Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp)
        ) {
            Text(
                consentText,
                style = t.body2
            )
            // Every non-Content state shows the unlock button, including null, Loading and
            // Failure. During Loading the button shows its loading indicator through isLoading.
            if (consent !is Content) {
                KiaButton(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp),

                    colors = ButtonDefaults.buttonColors(backgroundColor = c.secondary),
                    border = BorderStroke(1.dp, c.primary),
                    isLoading = consent.isLoading,
                    text = stringResource(R.string.wallet_unlock),
                    icon = {
                        Icon(
                            painterResource(R.drawable.ic_chevron_right),
                            "",
                            Modifier
                                .rotate(180f)
                                .padding(end = 4.dp)
                                .size(24.dp),
                            tint = c.primary
                        )
                    },
                    onClick = onConsentUnlock
                )
            }
        }
    }
}

/**
 * Preview of an unlocked card showing all three sample amounts and a January 2021 title.
 */
@Preview
@Composable
fun PaySlipItemPreview() = KiaTheme {
    PaySlipItem(
        slip = PaySlip(
            id = PaySlipId(2021, java.time.Month.JANUARY),
            gross = "1 250,556.23",
            net = "750,556.23",
            bonus = "50,556.23"
        ),
        isUnlocked = true,
        onClickPaySlip = { }
    )
}

/**
 * Preview of an unlocked bonus card using the thirteenth-salary title string.
 */
@Preview
@Composable
fun BonusItemPreview() = KiaTheme {
    BonusItem(
        isUnlocked = true,
        title = stringResource(R.string.wallet_bonus_salary_13),
        amount = "997.14",
        onBonusClick = {}
    )
}

/**
 * Preview of the granted-consent state, so only the private-info text shows and the unlock button
 * does not.
 */
@Preview
@Composable
fun ConsentItemPreview() = KiaTheme {
    ConsentItem(
        consent = Content(Unit),
        onConsentUnlock = {}
    )
}
