/*
 * Holds the logged-in user's state: tokens, admin flag and roles, profile, notification settings
 * and their save state, and the push subscription.
 */
package core.session

import common.core.ErrorWithMsg
import common.core.GrState

data class Session(
    val token: Token, // token used for authorization
    val refreshToken: RefreshToken,
    val isAdmin: Boolean,
    val roles: List<String>,
    val walletConsent: GrState<ErrorWithMsg, Unit>?,
    val profile: Profile,
    val notificationSettings: NotificationSettings,
    val notificationSave: GrState<ErrorWithMsg, Unit>? = null,
    val fcmSubscription: FcmSubscription?
)
