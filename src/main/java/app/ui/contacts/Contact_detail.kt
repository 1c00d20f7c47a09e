/*
 * Renders a contact's detail screen in Compose: a toolbar, a coloured header with category, name
 * and position, and a scrolling list of phone numbers and an email address. The row buttons open
 * dialer, messaging and mail apps through implicit intents. ContactDetailScreen stacks
 * SimpleToolbar, Header and Content. Content picks either an empty-state view or the list, and
 * holds the snackbar state and coroutine scope that all three intent failure paths share to report
 * a missing app. ContactItem and EmailItem build their rows from SquareButton, and two previews
 * feed a sample Contact.
 */
package app.ui.contacts

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import app.core.contacts.Contact
import app.core.contacts.ContactCategory
import app.core.contacts.ContactCategoryId
import app.core.contacts.ContactId
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import common.C
import common.SH
import common.T
import common.rememberSnackbarState
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaDivider
import ui.common.KiaEmpty
import ui.common.SimpleToolbar
import ui.theme.KiaTheme
import ui.theme.blueLight
import ui.theme.greenLight
import ui.theme.iconBlue
import ui.theme.iconGreen
import ui.theme.violetDark
import ui.theme.violetLight

@Composable
fun ContactDetailScreen(
		contactDetail: Contact,
		onBack: () -> Unit
) {
	Surface(Modifier.fillMaxSize()) {
		Column(Modifier.fillMaxSize()) {
			SimpleToolbar(
					Modifier.statusBarsPadding(),
					onBack = onBack
			)
			
			Header(
					modifier = Modifier.fillMaxWidth(),
					contactDetail = contactDetail
			)
			
			// weight(1f) gives Content only the height left after the toolbar and header, so the
			// list scrolls inside that space while the header stays in place.
			Content(
					modifier = Modifier
							.weight(1f)
							.fillMaxWidth(),
					contactDetail = contactDetail
			)
		}
	}
}

@Composable
private fun Header(
		modifier: Modifier = Modifier,
		contactDetail: Contact
) {
	Surface(modifier, color = C.primary) {
		Column(
				Modifier
						.padding(horizontal = 16.dp)
						.padding(bottom = 40.dp),
				horizontalAlignment = Alignment.CenterHorizontally
		) {
			// The category name is nullable. When it is null, this text and its 16/32 dp padding
			// are dropped, so the name moves up to the top of the header.
			contactDetail.category.name?.let {
				Text(
						text = it,
						modifier = Modifier.padding(top = 16.dp, bottom = 32.dp),
						style = T.body2,
						color = C.onPrimary.copy(alpha = 0.6f)
				)
			}
			
			// The last name comes first, joined by one space. With no colour given, the text uses
			// the content colour that the enclosing Surface provides.
			Text(
					text = "${contactDetail.lastName} ${contactDetail.firstName}",
					style = T.h5
			)
			
			contactDetail.positionName?.let {
				Text(
						text = it,
						modifier = Modifier.padding(top = 2.dp),
						style = T.body1,
						color = C.onPrimary.copy(alpha = 0.6f)
				)
			}
		}
	}
}

@Composable
private fun Content(
		modifier: Modifier = Modifier,
		contactDetail: Contact
) {
	Box(modifier, contentAlignment = Alignment.TopStart) {
		val snackbar = rememberSnackbarState()
		val coroutineScope = rememberCoroutineScope()
		
		// The empty state shows only when there is neither an email nor a phone. One phone or an
		// email alone is enough to show the list.
		if (contactDetail.email == null && contactDetail.phones.isEmpty()) {
			KiaEmpty(
					Modifier
							.fillMaxSize()
							.navigationBarsPadding(),
					text = stringResource(id = R.string.contacts_detail_empty),
					contentColor = C.primary.copy(alpha = 0.4f)
			)
		} else {
			val context = LocalContext.current
			// Keeps the last item above the navigation bar
			val bottomPadding = with(LocalDensity.current) { LocalWindowInsets.current.navigationBars.bottom.toDp() }
			
			LazyColumn(
					Modifier.fillMaxSize(),
					contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = bottomPadding + 16.dp)
			) {
				// The phone heading is emitted only when there are phones, so a contact with only
				// an email gets no empty "phones" section.
				if (contactDetail.phones.isNotEmpty()) {
					item {
						HeadlineItem(
								text = stringResource(id = R.string.contacts_detail_phones)
						)
					}
					
					val phones = contactDetail.phones
					// The index is compared with 0 and lastIndex to pick the row's shape. With the
					// two sample phones, the first row gets rounded top corners and the second
					// rounded bottom corners. A single phone is both first and last and gets all
					// four corners rounded.
					itemsIndexed(phones) { index, phone ->
						ContactItem(
								text = phone,
								isFirst = index == 0,
								isLast = index == contactDetail.phones.lastIndex,
								onCallClick = {
									try {
										// Uri.fromParts escapes the number as the scheme-specific
										// part, so spaces and "+" survive. ACTION_DIAL only
										// pre-fills the dialer and places no call.
										context.startActivity(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null)))
									} catch (e: ActivityNotFoundException) {
										// startActivity throws this when no installed app handles
										// the intent. showSnackbar suspends, hence the coroutine.
										coroutineScope.launch { snackbar.showSnackbar(context.getString(R.string.contacts_detail_no_app)) }
									}
								},
								onMsgClick = {
									try {
										// ACTION_SENDTO with the smsto scheme narrows the handlers
										// to messaging apps. The fallback snackbar is the same as
										// for dialling.
										context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("smsto", phone, null)))
									} catch (e: ActivityNotFoundException) {
										coroutineScope.launch { snackbar.showSnackbar(context.getString(R.string.contacts_detail_no_app)) }
									}
								}
						)
					}
				}
				
				// The email section exists only for a non-null email. Inside it, `it` is that
				// email, which the click lambda below also captures.
				contactDetail.email?.let {
					item {
						HeadlineItem(
								text = stringResource(id = R.string.contacts_detail_emails)
						)
					}
					
					item {
						EmailItem(
								text = it,
								onEmailClick = {
									try {
										// The mailto scheme with ACTION_SENDTO limits the chooser
										// to apps that can compose email.
										context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", it, null)))
									} catch (e: ActivityNotFoundException) {
										coroutineScope.launch { snackbar.showSnackbar(context.getString(R.string.contacts_detail_no_app)) }
									}
								}
						)
					}
				}
			}
		}
		
		// The host is declared after the list inside the Box, so it draws on top of the list. It
		// sits at the bottom, lifted above the navigation bar.
		SnackbarHost(
				hostState = snackbar,
				modifier = Modifier
						.navigationBarsPadding()
						.align(Alignment.BottomCenter)
		)
	}
}

/**
 * The alpha is applied to LocalContentColor rather than a fixed colour, so the heading follows
 * whatever surface it is placed on. It is internal, so other screens in the module can reuse it.
 */
@Composable
internal fun HeadlineItem(text: String) {
	Text(
			text = text,
			modifier = Modifier
					.padding(top = 24.dp, bottom = 6.dp)
					.fillMaxWidth(),
			style = T.body2,
			color = LocalContentColor.current.copy(alpha = 0.6f)
	)
}

@Composable
private fun ContactItem(
		modifier: Modifier = Modifier,
		text: String,
		isFirst: Boolean,
		isLast: Boolean,
		onCallClick: () -> Unit,
		onMsgClick: () -> Unit
) {
	// Only the outer corners of the first and last rows are rounded, so consecutive phone rows
	// read as one card.
	Surface(
			modifier = modifier,
			shape = when {
				isFirst && isLast -> RoundedCornerShape(16.dp)
				isFirst -> RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp)
				isLast -> RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp)
				else -> RectangleShape
			},
			color = C.background
	) {
		Column {
			Row(
					Modifier.padding(start = 16.dp, end = 8.dp),
					verticalAlignment = Alignment.CenterVertically,
					horizontalArrangement = Arrangement.spacedBy(8.dp)
			) {
				Text(
						modifier = Modifier.weight(1f),
						text = text,
						style = T.body1
				)
				
				SquareButton(
						modifier = Modifier.padding(vertical = 8.dp),
						icon = R.drawable.ic_phonecall,
						backgroundColor = blueLight,
						iconColor = iconBlue,
						onClick = onCallClick
				)
				
				SquareButton(
						modifier = Modifier.padding(vertical = 8.dp),
						icon = R.drawable.ic_message,
						backgroundColor = greenLight,
						iconColor = iconGreen,
						onClick = onMsgClick
				)
			}
			
			// Dividers go only between rows, never after the last one. The 16 dp start inset lines
			// them up with the text.
			if (!isLast) {
				KiaDivider(Modifier.padding(start = 16.dp))
			}
		}
	}
}

@Composable
private fun EmailItem(
		modifier: Modifier = Modifier,
		text: String,
		onEmailClick: () -> Unit
) {
	// An email always forms a single row, so it uses a fully rounded medium shape and has no
	// divider.
	Surface(
			modifier = modifier,
			shape = SH.medium,
			color = C.background
	) {
		Row(
				Modifier.padding(start = 16.dp, end = 8.dp),
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.spacedBy(8.dp)
		) {
			Text(
					modifier = Modifier.weight(1f),
					text = text,
					style = T.body1
			)
			
			SquareButton(
					modifier = Modifier.padding(vertical = 8.dp),
					icon = R.drawable.ic_envelope,
					backgroundColor = violetLight,
					iconColor = violetDark,
					onClick = onEmailClick
			)
		}
	}
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun SquareButton(
		modifier: Modifier = Modifier,
		@DrawableRes icon: Int,
		backgroundColor: Color,
		iconColor: Color,
		onClick: () -> Unit
) {
	// The caller's padding comes before size(48.dp), so the button stays 48 dp and the 8 dp
	// vertical padding sits outside it, making each row 64 dp tall. The clickable Surface overload
	// is the reason for the ExperimentalMaterialApi opt-in.
	Surface(
			onClick = onClick,
			modifier = modifier.size(48.dp),
			shape = SH.small,
			color = backgroundColor
	) {
		Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
			Icon(
					painter = painterResource(id = icon),
					contentDescription = "",
					tint = iconColor
			)
		}
	}
}

@Preview
@Composable
fun ContactDetailScreenPreview() = KiaTheme {
	ContactDetailScreen(contactDetailTest, {})
}

/**
 * Removing positionName previews the header without its third line.
 */
@Preview
@Composable
fun ContactDetailScreenNoPositionPreview() = KiaTheme {
	ContactDetailScreen(contactDetailTest.copy(positionName = null), {})
}

/**
 * The two phones exercise the first, last and divider paths of ContactItem. The non-null category
 * and position fill every header line.
 */
private val contactDetailTest = Contact(
	ContactId("1"), "Jana", "Vzorová", listOf("+421 900 000 001", "+421 900 000 002"), "jana.vzorova@example.com",
	ContactCategory(ContactCategoryId("1"), "Human resources"), "Recruiter"
)
