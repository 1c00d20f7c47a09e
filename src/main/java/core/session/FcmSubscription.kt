/*
 * Pairs an FCM push token with a device id, both kept as plain strings.
 */
package core.session

data class FcmSubscription(
    val fcmToken: String, val deviceId: String
)
