/*
 * A stand-in for Firebase Messaging's token request (FirebaseMessaging.getToken), for the host side
 * only (tests and the start command under Robolectric). Without Google Play services Firebase never
 * answers it; this one answers with a token made on the device, the same for the whole run, as FCM
 * keeps one token per app install. The launcher and the tests that need a token from Firebase
 * name it in @Config(shadows = ...). It is not part of the app.
 */
package fcm

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import java.util.UUID
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(FirebaseMessaging::class)
class DeviceFcmToken {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(token)

    companion object {
        private val token = "device-${UUID.randomUUID()}"
    }
}
