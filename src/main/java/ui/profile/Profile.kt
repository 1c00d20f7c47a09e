/*
 * Builds the profile screen from the session state: it asks for a profile refresh once when the
 * screen enters composition and again on each swipe-to-refresh, then passes only the profile part
 * of that state to a header and a sheet. Navigation is left to the caller through callbacks. A Box
 * layers a SnackbarHost over the scrolling content, so the sheet's report-problem fallback can
 * show a message there. The preview wraps the screen in the app theme with no-op callbacks.
 */
package ui.profile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHost
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.QrCode2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.isUpdateRunning
import common.rememberSnackbarState
import common.value
import core.S
import core.session
import core.session.Profile
import core.session.SessionMsg
import app.send
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaIconButton
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    onIdCard: () -> Unit,
    onTermsOfUse: () -> Unit,
    onGdpr: () -> Unit,
    onKiaLogo: () -> Unit,
    onGrLogo: () -> Unit,
    onLogout: () -> Unit,
    onChangePinCode: () -> Unit,
    onNotificationSettings: () -> Unit,
    onQrCode: () -> Unit
) {
    // This one session value drives both the refresh indicator and the profile content, and it may
    // be null, which the narrowing below passes on as null.
    val session = S.session.value()
    // Keyed on Unit, so the refresh is sent once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        send(SessionMsg.RefreshProfile)
    }

    Surface(color = MaterialTheme.colors.surface) {
        Column(modifier = Modifier.fillMaxSize()) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(id = R.string.profile_title),
                onBack = onBack, endContent = {
                    KiaIconButton(onClick = onQrCode) {
                        Icon(Icons.Filled.QrCode2, contentDescription = null)
                    }
                }
            )

            Box(modifier = Modifier.fillMaxSize()) {
                val snackbar = rememberSnackbarState()

                // The indicator follows isUpdateRunning(session), not a local flag. onRefresh only
                // sends a message, and the spinner stops once the session state no longer reports
                // a running update.
                SwipeRefresh(
                    state = rememberSwipeRefreshState(isUpdateRunning(session)),
                    onRefresh = { send(SessionMsg.RefreshProfile) }
                ) {
                    // Context and scope are captured here because the fallback lambda runs outside
                    // composition. LocalContext.current cannot be read there, and showSnackbar is
                    // a suspend function.
                    val context = LocalContext.current
                    val scope = rememberCoroutineScope()

                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .navigationBarsPadding()
                    ) {
                        // Narrow the session state down to its profile
                        ProfileHeader(
                            state = when (session) {
                                // Content is rebuilt with the profile alone, keeping
                                // session.update. Loading and Failure are passed through unchanged
                                // by a cast to the profile-typed state.
                                null -> null
                                is Content -> Content(session.value.profile, session.update)
                                is Loading, is Failure -> session as GrState<ErrorWithMsg, Profile>
                            }
                        )
                        // Repeats the header's narrowing, so any change to one when must be made
                        // to the other.
                        ProfileSheet(
                            state = when (session) {
                                null -> null
                                is Content -> Content(session.value.profile, session.update)
                                is Loading, is Failure -> session as GrState<ErrorWithMsg, Profile>
                            },
                            onIdCard = onIdCard,
                            onTermsOfUse = onTermsOfUse,
                            onGdpr = onGdpr,
                            onKiaLogo = onKiaLogo,
                            onGr = onGrLogo,
                            onLogout = onLogout,
                            onNotificationSettings = onNotificationSettings,
                            onChangePinCode = onChangePinCode,
                            reportProblemFallback = {
                                scope.launch {
                                    // showSnackbar suspends until the snackbar is dismissed, so it
                                    // runs in the remembered scope rather than blocking the click.
                                    snackbar.showSnackbar(
                                        context.getString(
                                            R.string.profile_no_email_app_installed
                                        )
                                    )
                                }
                            },
                        )
                    }
                }

                // Placed after SwipeRefresh in the Box so it draws above the content, pinned to
                // the bottom centre.
                SnackbarHost(
                    hostState = snackbar,
                    modifier = Modifier.align(Alignment.BottomCenter)
                )
            }
        }
    }
}

@Composable
@Preview
fun ProfileScreenPreview() {
    KiaTheme {
        // Ten empty lambdas fill the callbacks in parameter order.
        ProfileScreen({}, {}, {}, {}, {}, {}, {}, {}, {}, {})
    }
}
