/*
 * Draws the profile bottom sheet as one padded, horizontally centred column. The class holds only
 * the navigation callbacks it is built with and is drawn by calling it as a function inside a
 * composition. Personal sections (contact, hire period, free days) come from the profile in the
 * state holder, and are left out whenever getContentOrNull yields nothing. The about card, logout
 * button, logo and Gr button do not depend on the state, so they appear in every case.
 */
package ui.profile

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import common.core.ErrorWithMsg
import common.core.GrState
import common.core.getContentOrNull

import core.session.Profile

import sk.tormefen.emp.app.R

import ui.common.KiaImage

class ProfileSheetContent(
    private val onTermsOfUse: () -> Unit,
    private val onGdpr: () -> Unit,
    private val onNotificationSettings: () -> Unit,
    private val onChangePinCode: () -> Unit,
    private val onLogout: () -> Unit,
    private val onKiaLogo: () -> Unit,
    private val onGr: () -> Unit,
    private val onIdCard: () -> Unit,
    private val reportProblemFallback: () -> Unit
) {
    @Composable
    operator fun invoke(grState: GrState<ErrorWithMsg, Profile>?) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this block reads profile data; when getContentOrNull gives null, the sheet
            // starts straight at the about section.
            grState.getContentOrNull()?.let { profileContent ->
                SectionHeadline(text = stringResource(R.string.profile_sheet_contact_headline))
                ContactInfoCard(
                    uid = profileContent.uid,
                    onIdCard = onIdCard
                )
                // The headline and the hire-period row are added together, so a missing hireDate
                // leaves no empty section header.
                profileContent.hireDate?.let {
                    SectionHeadline(text = stringResource(R.string.profile_sheet_worked_headline))
                    HiredPeriodRow(hireDate = it)
                }
                // The whole free-days section is gated by the hasFreeDays flag, not by checking
                // each count, so zero values are still shown when the flag is set.
                if (profileContent.hasFreeDays) {
                    SectionHeadline(text = stringResource(R.string.profile_sheet_freedays_headline))
                    FreeDaysInfoCard(
                        vacationDays = profileContent.vacationDays,
                        doctorDays = profileContent.doctorDays,
                        accompanyDays = profileContent.accompanyDays,
                        overtime = profileContent.overtime,
                        flexiStatus = profileContent.flexiStatus
                    )
                }
            }
            SectionHeadline(text = stringResource(R.string.profile_sheet_about_headline))
            // A new report action is built on each recomposition, capturing the Context from
            // LocalContext at that point.
            AboutInfoCard(
                onTermsOfUse = onTermsOfUse,
                onGdpr = onGdpr,
                onNotificationSettings = onNotificationSettings,
                onChangePinCode = onChangePinCode,
                onReportProblem = ProfileSheetReportAction(
                    context = LocalContext.current,
                    reportProblemFallback = reportProblemFallback
                )
            )

            LogoutButton(onLogout = onLogout)

            // The logo reacts to clicks with no visual indication. The remembered click wrapper is
            // rebuilt only when onKiaLogo changes, so recompositions with the same callback keep
            // the same instance.
            KiaImage(
                drawableRes = R.drawable.img_kia_logo_profile,
                contentDescription = stringResource(R.string.profile_sheet_kialogo_cont_desc),
                modifier = Modifier
                    .padding(bottom = 30.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = remember(onKiaLogo) { ProfileSheetKiaLogoAction(onKiaLogo = onKiaLogo) }
                    )
            )
            GrButton(onClick = onGr)
        }
    }
}
