/*
 * Shows the breakdown of one kind of salary bonus, but only after a PIN check. BonusDetailScreen
 * gets a PinCode from AuthenticatedContent and passes it to the private screen. That screen reads
 * the bonus-detail state from S and branches on it: with no state it sends a GetBonusesDetail
 * request carrying the code, while loading or failing it shows a spinner or an error, and with
 * content it shows a refreshable list. The list holds a consent item and a card chosen by
 * BonusType, built from DetailCard and DetailRow, which skips any row whose value is null.
 */
package ui.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import androidx.compose.ui.res.stringResource
import app.send
import common.C
import common.EffectSend
import common.SH
import common.T
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.content
import common.core.isContent
import common.core.isUpdateRunning
import common.core.value
import core.S
import core.salaryBonusesDetail
import core.session
import core.session.PinCode
import core.session.walletConsent
import core.wallet.BonusDetail
import core.wallet.WalletMsg
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar

/**
 * Entry point for the screen; the inner content is composed only with the PinCode that
 * AuthenticatedContent supplies as `it`, and onBack also serves as the cancel action of that
 * check.
 */
@Composable
fun BonusDetailScreen(
    onBack: () -> Unit,
    bonusType: BonusType,
    onConsentDialog: () -> Unit,
) {
    AuthenticatedContent(onCancel = onBack) {
        BonusDetailScreenImpl(onBack, it, bonusType, onConsentDialog)
    }
}

@Composable
private fun BonusDetailScreenImpl(
    onBack: () -> Unit,
    code: PinCode,
    type: BonusType,
    onConsentDialog: () -> Unit,
) {
    Column(Modifier.background(MaterialTheme.colors.surface).fillMaxSize()) {
        SimpleToolbar(
            Modifier.statusBarsPadding(),
            text = stringResource(type.titleRes),
            onBack = onBack,
        )
        // A null state means nothing has been requested yet, so the request is sent with the PIN
        // code held by this screen; the same code is reused later for pull-to-refresh.
        when (val state = S.salaryBonusesDetail.value()) {
            null -> EffectSend(WalletMsg.GetBonusesDetail(code))
            is Loading -> KiaLoading(Modifier.fillMaxSize().navigationBarsPadding())
            is Failure -> KiaFailure(Modifier.fillMaxSize().navigationBarsPadding(), state.value)
            is Content -> {
                // The navigation bar's bottom inset comes in pixels and is converted to dp inside
                // the density scope; for example a 48px inset at density 2 gives 24dp, so the
                // list's bottom padding becomes 40dp and the last card can scroll clear of the
                // bar.
                val bottomPadding = LocalDensity.current.run { LocalWindowInsets.current.navigationBars.bottom.toDp() }
                // The indicator follows isUpdateRunning on the current content, refreshing
                // re-sends the same request, and swiping is enabled only while state.isContent
                // holds.
                SwipeRefresh(
                    state = rememberSwipeRefreshState(isRefreshing = state.isUpdateRunning),
                    onRefresh = { send(WalletMsg.GetBonusesDetail(code)) },
                    swipeEnabled = state.isContent
                ) {
                    LazyColumn(
                        state = rememberLazyListState(),
                        contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, bottomPadding + 16.dp),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                    ) {
                        item {
                            // The consent value is read from the session state, not from the bonus
                            // state, so it can change without a new bonus request.
                            ConsentItem(S.session.content.walletConsent.value(), onConsentDialog)
                        }
                        item {
                            val bonuses = state.value
                            // Each type reads its own nullable section of the loaded bonuses; when
                            // that section is null no card is drawn and only the consent item
                            // shows, and any other BonusType draws nothing.
                            when (type) {
                                BonusType.Production -> {
                                    bonuses.production?.let {
                                        DetailCard {
                                            DetailRow(stringResource(R.string.wallet_planed_time), it.plannedHours)
                                            DetailRow(stringResource(R.string.wallet_worked_time), it.workedHours)
                                            DetailRow(stringResource(R.string.wallet_worked_time_percentage), it.workedPercent)
                                            DetailRow(stringResource(R.string.wallet_product_plan_fulfillment), it.prodPlanFulfillment)
                                            DetailRow(stringResource(R.string.wallet_bonus_quarter), it.quarter)
                                            // Only the final amount row is drawn bold, marking the
                                            // resulting bonus as the row's total.
                                            DetailRow(stringResource(R.string.wallet_resulting_bonus), it.bonusEuros, showBoldEnd = true)
                                        }
                                    }
                                }

                                BonusType.Bonus13 -> {
                                    if (bonuses.salaryNo13 != null) {
                                        BonusDetailCard(bonuses.salaryNo13)
                                    }
                                }

                                BonusType.Bonus14 -> {
                                    if (bonuses.salaryNo14 != null) {
                                        BonusDetailCard(bonuses.salaryNo14)
                                    }
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Shared card for the 13th and 14th salary, since both sections have the same six fields.
 */
@Composable
private fun BonusDetailCard(detail: BonusDetail) {
    DetailCard {
        DetailRow(stringResource(R.string.wallet_doctor_visit), detail.doctorVisits)
        DetailRow(stringResource(R.string.wallet_illness), detail.illness)
        DetailRow(stringResource(R.string.wallet_unexcused_absence), detail.unexcusedAbsences)
        DetailRow(stringResource(R.string.wallet_product_plan_fulfillment_bonus14), detail.prodPlanFulfillment)
        DetailRow(stringResource(R.string.wallet_resulting_bonus_percentage), detail.bonusPercent)
        DetailRow(stringResource(R.string.wallet_resulting_bonus), detail.bonusEuros, showBoldEnd = true)
    }
}

@Composable
private fun DetailCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Surface(
        modifier = modifier,
        shape = SH.medium,
        color = C.background,
    ) {
        // Padding is uneven on purpose of layout: 16dp above, below and at the start, but 12dp at
        // the end.
        Column(Modifier.fillMaxWidth().padding(vertical = 16.dp).padding(start = 16.dp, end = 12.dp), content = content)
    }
}

@Composable
private fun DetailRow(
    infoText: String,
    valueText: String?,
    showDivider: Boolean = true,
    showBoldEnd: Boolean = false,
) {
    // A null value drops the whole row, divider included, so missing fields leave no gap or stray
    // line.
    if (valueText != null) {
        Column(Modifier.fillMaxWidth()) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The label takes 70% and the value 30% of the width left after the 8dp spacer;
                // with 308dp of row width, 300dp is split into 210dp for the label and 90dp for
                // the right-aligned value.
                Text(infoText, Modifier.weight(.7f), color = C.onBackground.copy(alpha = .6f), style = T.body2)
                Spacer(Modifier.width(8.dp))
                Text(valueText, Modifier.weight(.3f), textAlign = TextAlign.End, fontWeight = if (showBoldEnd) FontWeight.Bold else null, style = T.body2)
            }
            // showDivider defaults to true and no caller here overrides it, so every shown row,
            // the last one too, ends with a divider.
            if (showDivider) KiaDivider(Modifier.padding(vertical = 8.dp))
        }
    }
}
