/*
 * Defines the closed set of session messages, each of which is a BaseMsg. Because the interface is
 * sealed, a when over SessionMsg can be checked for exhaustiveness, and messages that carry no
 * data are singleton objects.
 */
package core.session

import common.core.ApiError
import common.core.BaseMsg

sealed interface SessionMsg : BaseMsg {

    data class LogIn(val userId: String, val password: String) : SessionMsg
    /**
     * Both fields have defaults, so LogOut() means isManual is false with no ApiError attached.
     */
    data class LogOut(val isManual: Boolean = false, val logOutReason: ApiError? = null) : SessionMsg
    object ResetLogOutReason : SessionMsg
    object RefreshProfile : SessionMsg
    data class SetBadge(val type: ClearBadgeType) : SessionMsg
    object GetBadges : SessionMsg
    data class ClearBadge(val type: ClearBadgeType) : SessionMsg
    object GetCanteenUrl : SessionMsg

    data class SaveAgreedTerms(val userId: String) : SessionMsg
    object ConsentUnlock : SessionMsg

    data class ResetPin(val credentials: Credentials, val newPin: String) : SessionMsg
    data class InitPin(val initialPin: String, val newPin: String) : SessionMsg
    data class CheckPin(val pin: PinCode) : SessionMsg
    object PinStateReset : SessionMsg

    data class ClearBadgeIfExits(val type: ClearBadgeType) : SessionMsg

    /**
     * The token is optional, so RegisterPushToken() carries null.
     */
    data class RegisterPushToken(val fcmToken: String? = null) : SessionMsg
    data class UnregisterPushToken(val token: Token, val deviceId: String) : SessionMsg
    object CheckPushToken : SessionMsg
    data class SaveNotificationSettings(val settings: NotificationSettings) : SessionMsg
}
