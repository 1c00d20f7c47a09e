package ui.profile

import androidx.annotation.StringRes
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import common.C
import common.SH
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.content
import common.formatNumberKia
import common.plural
import common.value

import core.S
import core.session
import core.session.AvailableDays
import core.session.FlexiStatus
import core.session.Profile
import core.session.profile

import java.time.LocalDate
import java.time.Period

import sk.tormefen.emp.app.BuildConfig
import sk.tormefen.emp.app.R

import ui.common.KiaDivider
import ui.common.KiaTextButton
import ui.theme.KiaTheme
import ui.theme.yellow

import zoom.map

@Composable
fun ProfileSheet(
    modifier: Modifier = Modifier,
    state: GrState<ErrorWithMsg, Profile>?,
    onIdCard: () -> Unit,
    onTermsOfUse: () -> Unit,
    onGdpr: () -> Unit,
    onKiaLogo: () -> Unit,
    onGr: () -> Unit,
    onLogout: () -> Unit,
    onNotificationSettings: () -> Unit,
    onChangePinCode: () -> Unit,
    reportProblemFallback: () -> Unit
) {
    // The primary background is drawn behind the Surface's rounded top shape, so the two top
    // corners show the primary color instead of being transparent.
    Surface(
        modifier = modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.primary),
        shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
        color = MaterialTheme.colors.surface
    ) {
        // The lambda parameter is used instead of `state` so the outgoing frame keeps drawing its
        // old state while the fade runs. A null state is a valid target and is handed on
        // unchanged.
        Crossfade(targetState = state, label = "ProfileSheet") {
            // The callbacks are passed by position and are all () -> Unit, so putting two of them
            // in the wrong order still compiles and silently wires the wrong action.
            ProfileSheetContent(
                onTermsOfUse,
                onGdpr,
                onNotificationSettings,
                onChangePinCode,
                onLogout,
                onKiaLogo,
                onGr,
                onIdCard,
                reportProblemFallback
            )(it)
        }
    }

}

@Composable
internal fun SectionHeadline(
    text: String
) {
    Text(
        modifier = Modifier
            .padding(bottom = 8.dp)
            .fillMaxWidth(),
        text = text,
        color = LocalContentColor.current.copy(alpha = .6f),
        style = MaterialTheme.typography.body2
    )
}

@Composable
internal fun HiredPeriodRow(
    hireDate: LocalDate
) {
    // `remember` has no key, so this is computed once when the row enters composition; a later
    // hireDate or a date change while it stays shown does not recompute it. For a hire date one
    // year, two months and five days ago, the cards show 1, 2 and 5.
    val period = remember { Period.between(hireDate, LocalDate.now()) }
    // Period.between goes negative when hireDate is after today, with the same sign on every
    // field. The clamps turn a future hire date into 0, 0, 0 instead of negative counts.
    val years = remember { period.years.coerceAtLeast(0) }
    val months = remember { period.months.coerceAtLeast(0) }
    val days = remember { period.days.coerceAtLeast(0) }

    Row(
        modifier = Modifier
            .padding(bottom = 36.dp),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {

        // Each count picks its own singular or plural label, so the label always agrees with the
        // number shown.
        HiredPeriodCard(
            value = years,
            labelId = years.plural(
                one = R.string.profile_sheet_period_label_year_one,
                few = R.string.profile_sheet_period_label_year_few,
                many = R.string.profile_sheet_period_label_year_more,
            )
        )
        HiredPeriodCard(
            value = months,
            labelId = months.plural(
                one = R.string.profile_sheet_period_label_month_one,
                few = R.string.profile_sheet_period_label_month_few,
                many = R.string.profile_sheet_period_label_month_more,
            )
        )
        HiredPeriodCard(
            value = days,
            labelId = days.plural(
                one = R.string.profile_sheet_period_label_day_one,
                few = R.string.profile_sheet_period_label_day_few,
                many = R.string.profile_sheet_period_label_day_many,
            )
        )
    }
}

@Composable
private fun RowScope.HiredPeriodCard(
    value: Int,
    @StringRes labelId: Int
) {
    // weight(1f) splits the row's width evenly among the three cards whatever their digits. This
    // is why the function needs the RowScope receiver.
    Surface(
        modifier = Modifier
            .weight(1f)
            .wrapContentHeight(),
        shape = SH.medium,
        color = C.background
    ) {
        Column(
            modifier = Modifier.padding(12.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = value.toString(),
                style = MaterialTheme.typography.h6,
            )
            Text(
                text = stringResource(labelId),
                color = LocalContentColor.current.copy(alpha = .6f),
                style = MaterialTheme.typography.body2,
            )
        }
    }
}

@Composable
private fun InfoCard(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    Surface(
        modifier = modifier,
        shape = SH.medium,
        color = C.background
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            content()
        }
    }
}

@Composable
internal fun FreeDaysInfoCard(
    vacationDays: AvailableDays?,
    doctorDays: AvailableDays?,
    accompanyDays: AvailableDays?,
    overtime: Double?,
    flexiStatus: FlexiStatus?
) {
    // Each row is shown only when its value is non-null. If every value is null, the card is still
    // shown, empty, with its bottom padding.
    InfoCard(modifier = Modifier.padding(bottom = 36.dp)) {
        if (vacationDays != null) {
            // Among the day rows, a divider is drawn only when another row follows, so the last
            // visible row has none.
            InfoRow(
                startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_free_day_vacation)) },
                endContent = { InfoRowEndTextDays(days = vacationDays) },
                showDivider = doctorDays != null || accompanyDays != null || overtime != null || flexiStatus != null
            )
        }
        if (doctorDays != null) {
            InfoRow(
                startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_free_day_doctor)) },
                endContent = { InfoRowEndTextDays(days = doctorDays) },
                showDivider = accompanyDays != null || overtime != null || flexiStatus != null
            )
        }
        if (accompanyDays != null) {
            InfoRow(
                startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_free_day_accompany)) },
                endContent = { InfoRowEndTextDays(days = accompanyDays) },
                showDivider = overtime != null || flexiStatus != null,
            )
        }
        if (overtime != null) {
            InfoRow(
                startContent = { InfoRowDefaultStartText(text = stringResource(id = R.string.profile_sheet_overtime)) },
                endContent = {
                    InfoRowDefaultEndText(
                        text = stringResource(
                            R.string.profile_sheet_overtime_hours_value,
                            formatNumberKia(overtime)
                        )
                    )
                },
                showDivider = flexiStatus != null
            )
        }
        if (flexiStatus != null) {
            // The flexi status row always has a divider because the accrued row is always shown
            // right after it. InfoRowHigh's smaller vertical padding makes room for the two-line
            // title and description.
            InfoRowHigh(
                showDivider = true,
                startContent = {
                    InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_flexi_status))
                    Text(
                        text = stringResource(R.string.profile_sheet_flexi_status_month_description),
                        color = LocalContentColor.current.copy(alpha = .6f),
                        style = MaterialTheme.typography.body2
                    )
                },
                endContent = { FreeDaysFlexiTimeStatusText(flexiStatus) },
            )
            InfoRow(
                startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_accrued)) },
                endContent = { FreeDaysHoursRemainingText(flexiStatus) },
            )
        }
    }
}

@Composable
internal fun ContactInfoCard(
    uid: String,
    onIdCard: () -> Unit
) {
    InfoCard(modifier = Modifier.padding(bottom = 36.dp)) {
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_uid)) },
            endContent = {
                InfoRowDefaultEndText(text = uid)
                InfoRowEndChevron()
            },
            showDivider = true,
            onClick = onIdCard
        )
    }
}

@Composable
internal fun AboutInfoCard(
    onTermsOfUse: () -> Unit,
    onGdpr: () -> Unit,
    onNotificationSettings: () -> Unit,
    onChangePinCode: () -> Unit,
    onReportProblem: () -> Unit
) {
    // The PIN change row is offered only when the profile has a PIN set
    val hasHashedPin = S.session.content.profile.map(AboutInfoCardHasHashedPin).value() ?: false
    InfoCard(modifier = Modifier.padding(bottom = 36.dp)) {
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_notifications)) },
            endContent = {
                InfoRowEndChevron()
            },
            showDivider = true,
            onClick = onNotificationSettings
        )
        if (hasHashedPin) {
            InfoRow(
                startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_change_pin_code)) },
                endContent = {
                    InfoRowEndChevron()
                },
                showDivider = true,
                onClick = onChangePinCode
            )
        }
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_terms_of_use)) },
            endContent = {
                InfoRowEndChevron()
            },
            showDivider = true,
            onClick = onTermsOfUse
        )
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_gdpr)) },
            endContent = {
                InfoRowEndChevron()
            },
            showDivider = true,
            onClick = onGdpr
        )
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_report_problem)) },
            endContent = {
                InfoRowEndChevron()
            },
            showDivider = true,
            onClick = onReportProblem
        )
        // This is the last row, so it keeps the default of no divider.
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_app_version)) },
            endContent = {
                InfoRowDefaultEndText(text = BuildConfig.VERSION_NAME)
            },
        )
    }
}

@Composable
private fun InfoRow(
    modifier: Modifier = Modifier,
    startContent: @Composable BoxScope.() -> Unit,
    endContent: @Composable BoxScope.() -> Unit,
    showDivider: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    InfoRowBase(
        modifier = modifier,
        rowModifier = Modifier.padding(16.dp),
        startContent = startContent,
        endContent = endContent,
        showDivider = showDivider,
        onClick = onClick
    )
}

@Composable
private fun InfoRowHigh(
    modifier: Modifier = Modifier,
    startContent: @Composable BoxScope.() -> Unit,
    endContent: @Composable BoxScope.() -> Unit,
    showDivider: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    InfoRowBase(
        modifier = modifier,
        rowModifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
        startContent = startContent,
        endContent = endContent,
        showDivider = showDivider,
        onClick = onClick,
    )
}

@Composable
private fun InfoRowBase(
    modifier: Modifier = Modifier,
    rowModifier: Modifier = Modifier.padding(16.dp),
    startContent: @Composable BoxScope.() -> Unit,
    endContent: @Composable BoxScope.() -> Unit,
    showDivider: Boolean = false,
    onClick: (() -> Unit)? = null
) {
    // The click target is the whole Column, so a tap on the divider area also triggers it. When
    // onClick is null, no clickable modifier is added, so the row shows no ripple and has no click
    // semantics.
    Column(
        modifier = modifier.then(onClick?.let { Modifier.clickable(onClick = it) } ?: Modifier),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = rowModifier,
            horizontalArrangement = Arrangement.spacedBy(16.dp, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The start box takes all width the end box leaves. This is what lets
            // InfoRowDefaultStartText ellipsize instead of pushing the end content off the row.
            Box(modifier = Modifier.weight(1f), content = startContent)
            Box(content = endContent)
        }
        if (showDivider) {
            KiaDivider(modifier = Modifier.padding(horizontal = 8.dp))
        }
    }
}

@Composable
internal fun InfoRowDefaultStartText(
    text: String
) {
    // Forced onto one line with an ellipsis. Without the weighted box around it, a long label
    // could not shrink.
    Text(
        text = text,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.body1,
    )
}

@Composable
internal fun BoxScope.InfoRowDefaultEndText(
    text: String
) {
    Text(
        modifier = Modifier.align(Alignment.CenterEnd),
        text = text,
        color = LocalContentColor.current.copy(alpha = .6f),
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
        style = MaterialTheme.typography.body1,
    )
}

@Composable
internal fun BoxScope.InfoRowEndTextDays(
    days: AvailableDays
) {
    // Shows the remaining amount followed by the total inside the profile_sheet_day_from string.
    // For the preview's vacation values (20.0 remaining, 30.0 total), both numbers go through
    // formatNumberKia.
    Row(
        modifier = Modifier.align(Alignment.CenterEnd),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        Text(
            text = formatNumberKia(days.remaining),
            style = MaterialTheme.typography.subtitle1
        )
        // The lower alpha (.4 against .6 elsewhere) keeps the total visually behind the remaining
        // figure.
        Text(
            text = stringResource(
                R.string.profile_sheet_day_from,
                formatNumberKia(days.total)
            ),
            color = LocalContentColor.current.copy(alpha = .4f),
            style = MaterialTheme.typography.body1
        )
    }
}

@Composable
internal fun BoxScope.InfoRowEndChevron() {
    Icon(
        modifier = Modifier.align(Alignment.CenterEnd),
        painter = painterResource(R.drawable.ic_chevron_right),
        contentDescription = stringResource(R.string.profile_sheet_open_web_cont_desc),
        tint = MaterialTheme.colors.primary.copy(alpha = .4f)
    )
}

@Composable
private fun BoxScope.InfoRowEndExclamation() {
    Icon(
        modifier = Modifier.align(Alignment.CenterEnd),
        painter = painterResource(R.drawable.ic_attention_circle),
        contentDescription = stringResource(R.string.profile_alert_contacthr_exclamation_cont_desc),
        tint = yellow,
    )
}

@Composable
internal fun LogoutButton(
    onLogout: () -> Unit
) {
    InfoCard(modifier = Modifier.padding(bottom = 36.dp)) {
        // A single row, so it keeps the default of no divider.
        InfoRow(
            startContent = { InfoRowDefaultStartText(text = stringResource(R.string.profile_sheet_logout)) },
            endContent = {
                InfoRowEndChevron()
            },
            onClick = onLogout
        )
    }
}

@Composable
internal fun GrButton(
    onClick: () -> Unit
) {
    KiaTextButton(
        text = stringResource(R.string.profile_sheet_created_by_gr),
        colors = ButtonDefaults.textButtonColors(
            contentColor = MaterialTheme.colors.primary.copy(alpha = .4f)
        ),
        style = MaterialTheme.typography.body2,
        onClick = onClick
    )
}

//region Preview

@Preview
@Composable
fun ProfileSheetSimplePreview() {
    KiaTheme {
    }
}

@Preview
@Composable
fun ProfileSheetWithContentPreview() {
    KiaTheme {
    }
}

@Preview
@Composable
fun FreeDaysInfoCardPreview() {
    KiaTheme {
        FreeDaysInfoCard(
            vacationDays = AvailableDays(
                remaining = 20.0,
                total = 30.0
            ),
            doctorDays = null,
            accompanyDays = AvailableDays(
                remaining = 2.0,
                total = 5.0
            ),
            overtime = 20.0,
            flexiStatus = null
        )
    }
}

//endregion
