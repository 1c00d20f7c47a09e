/*
 * Shows the profile header as a fixed 300dp band on the theme's primary colour. It switches
 * between loading, failure and profile content according to the GrState passed in. Crossfade fades
 * between branches whenever that state value changes. The preview functions render each branch
 * separately inside KiaTheme, with sample data.
 */
package ui.profile

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import common.C
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading

import core.session.AvailableDays
import core.session.FlexiStatus
import core.session.Profile
import core.session.ProfileId
import core.session.SessionMsg
import common.core.ApiError

import java.time.LocalDate

import sk.tormefen.emp.app.R

import ui.common.KiaFailure
import ui.common.KiaProgress
import ui.common.KiaRemoteImage
import ui.common.RemoteImageSize
import ui.theme.KiaTheme

/**
 * Sample profile fed to HeaderContentPreview. Of its fields, only name and department affect what
 * HeaderContent draws.
 */
val previewProfile = Profile(
	id = ProfileId("1"),
	name = "Nieco",
	uid = "Sample Agency",
	hasHashedPin = false,
	email = "user@mail.example",
	photoUrl = null,
	department = "Oddelenie magie",
	phone = null,
	hireDate = LocalDate.of(2012, 6, 26),
	vacationDays = AvailableDays(10.0, 6.6),
	doctorDays = AvailableDays(15.3, 13.5),
	accompanyDays = AvailableDays(99.0, 0.4),
	overtime = 1.25,
	flexiStatus = FlexiStatus(
		flexiTimeStatus = "+ 20h 45",
		calculationDate = "10.2.2024",
		isNegativeFlexiTimeStatus = false,
		hoursRemaining = "20h 45"
	)
)

/**
 * A null state is drawn the same as Loading, so callers can pass null before any request has
 * started.
 */
@Composable
fun ProfileHeader(
	modifier: Modifier = Modifier,
	state: GrState<ErrorWithMsg, Profile>?,
) {
	Surface(
		color = MaterialTheme.colors.primary
	) {
		Crossfade(
			targetState = state,
			label = "profile",
		) {
			Box(
				modifier = modifier
					.fillMaxWidth()
					.height(300.dp),
				contentAlignment = Alignment.Center,
			) {
				// The lambda parameter is the crossfading state, not the outer state. This lets
				// the outgoing frame keep drawing its old branch while the fade runs.
				when (it) {
					is Content -> HeaderContent(profile = it.value)
					is Failure -> {
						KiaFailure(
							modifier = modifier,
							error = it.value,
							iconAlpha = 1f,
							textAlpha = 1f,
							retryText = stringResource(R.string.profile_header_error_retry),
							buttonBackgroundColor = C.primary
						)
					}
					is Loading, null -> HeaderLoading()
				}
			}
		}
	}
}

@Composable
private fun HeaderContent(
	modifier: Modifier = Modifier,
	profile: Profile,
) {
	Column(
		modifier = modifier
			.padding(16.dp),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The path is null, so profile.photoUrl is not used here; the placeholder drawable is the
		// image source. The 76dp bottom padding sets the gap between the logo and the name.
		KiaRemoteImage(
			path = null,
			size = RemoteImageSize.Small,
			placeholderResId = R.drawable.img_kia_logo_profile_white,
			modifier = Modifier.padding(bottom = 76.dp),
			contentDescription = stringResource(R.string.profile_header_placeholder_cont_desc),
		)

		Text(
			text = profile.name,
			modifier = Modifier.padding(bottom = 4.dp),
			textAlign = TextAlign.Center,
			style = MaterialTheme.typography.h6,
		)

		// When the department is null, no second line is drawn and the column centres the name
		// alone.
		profile.department?.let {
			// The 0.6 alpha is applied to the surface's current content colour. The department
			// therefore stays readable on the primary background but looks secondary to the name.
			Text(
				text = it,
				color = LocalContentColor.current.copy(alpha = 0.6f),
				textAlign = TextAlign.Center,
				style = MaterialTheme.typography.body2,
			)
		}
	}
}

@Composable
private fun HeaderLoading(
	modifier: Modifier = Modifier,
) {
	Column(
		modifier = modifier
			.padding(16.dp),
		verticalArrangement = Arrangement.Center,
		horizontalAlignment = Alignment.CenterHorizontally,
	) {
		// The progress indicator sits 24dp above the loading label.
		KiaProgress(
			modifier = Modifier.padding(bottom = 24.dp)
		)
		Text(
			text = stringResource(R.string.profile_header_loading),
			style = MaterialTheme.typography.body1,
		)
	}
}

@Preview
@Composable
fun HeaderContentPreview() {
	KiaTheme {
		HeaderContent(
			profile = previewProfile
		)
	}
}

@Preview
@Composable
fun HeaderFailurePreview() {
	KiaTheme {
		// Calls KiaFailure directly, without ProfileHeader's surface, box or fade. No retryText is
		// passed, so KiaFailure's own default is shown instead of the header's retry string.
		KiaFailure(
			buttonBackgroundColor = Color(0xFFF0F0F0),
			error = ErrorWithMsg(SessionMsg.RefreshProfile, ApiError.Defined("Nastala chyba", 500)),
			iconAlpha = 1f,
			textAlpha = 1f
		)
	}
}

@Preview
@Composable
fun HeaderLoadingPreview() {
	KiaTheme {
		HeaderLoading()
	}
}
