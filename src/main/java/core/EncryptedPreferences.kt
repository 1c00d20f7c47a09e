/*
 * Stores the signed-in session and a biometry PIN in an encrypted preferences file, each under its
 * own private key constant. saveSession writes each Session field, turning roles, profile,
 * notification settings and FCM subscription into JSON with gson. loadSession reads them back only
 * when the token key exists, and gives null after logging if any step throws. The PIN key also
 * acts as a flag: while it exists, shouldOfferBio is false. removeSession clears all of these
 * keys, and migrateSessionToESP removes the same kind of session keys from the plain, unencrypted
 * preferences.
 */
package core

import android.content.Context
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.google.gson.reflect.TypeToken
import common.PreferencesException
import common.core.Content
import common.edit
import common.preferences
import common.logToCrashlytics
import core.session.FcmSubscription
import core.session.NotificationSettings
import core.session.PinCode
import core.session.Profile
import core.session.RefreshToken
import core.session.Session
import core.session.Token

private const val TOKEN = "TOKEN_V3"

private const val REFRESH_TOKEN = "REFRESH_TOKEN"

private const val IS_ADMIN = "IS_ADMIN"

private const val ROLES = "USER_ROLES"

private const val WALLET_CONSENT = "WALLET_CONSENT"

private const val PROFILE = "PROFILE"

private const val NOTIFICATION_SETTINGS = "NOTIFICATION_SETTINGS"

private const val FCM_SUBSCRIPTION = "FCM_SUBSCRIPTION"

private const val PIN_CODE = "PIN_CODE"

/**
 * The builder uses the default alias on every call, so each call refers to the same AES-256-GCM
 * master key.
 */
private fun Context.masterKeyAlias(): MasterKey =
    MasterKey.Builder(this, MasterKey.DEFAULT_MASTER_KEY_ALIAS)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

/**
 * This is a getter, so each access creates a new EncryptedSharedPreferences over the same file.
 * AES256_SIV encrypts keys deterministically, which lets lookups such as contains(TOKEN) find
 * them.
 */
val Context.encryptedPreferences: EncryptedSharedPreferences
    get() = EncryptedSharedPreferences.create(
        this,
        "secret_shared_prefs",
        masterKeyAlias(),
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    ) as EncryptedSharedPreferences

fun EncryptedSharedPreferences.saveSession(session: Session): Boolean =
    edit {
        putString(TOKEN, session.token.value)
        putString(REFRESH_TOKEN, session.refreshToken.value)
        putBoolean(IS_ADMIN, session.isAdmin)
        putString(ROLES, gson.toJson(session.roles))
        // Only whether consent is Content is stored, not its payload, so loadSession rebuilds it
        // as Content(Unit).
        putBoolean(WALLET_CONSENT, session.walletConsent is Content)
        putString(PROFILE, gson.toJson(session.profile))
        putString(NOTIFICATION_SETTINGS, gson.toJson(session.notificationSettings))
        putString(FCM_SUBSCRIPTION, gson.toJson(session.fcmSubscription))
    }

fun EncryptedSharedPreferences.loadSession(): Session? = try {
    // Only the token key decides whether a session exists. Any other key that is missing falls
    // back to an empty string before parsing.
    if (contains(TOKEN)) {
        val token = Token(getString(TOKEN, "")!!)
        val refreshToken = RefreshToken(getString(REFRESH_TOKEN, "")!!)
        val isAdmin = getBoolean(IS_ADMIN, false)
        val listType = object : TypeToken<List<String>>() {}.type
        val roles: List<String> = gson.fromJson(getString(ROLES, "")!!, listType)
        // A stored true becomes Content(Unit). A false or missing flag becomes null.
        val walletConsent = if (getBoolean(WALLET_CONSENT, false)) Content(Unit) else null
        val profile: Profile = gson.fromJson(getString(PROFILE, "")!!, Profile::class.java)
        val notificationSettings: NotificationSettings =
            gson.fromJson(getString(NOTIFICATION_SETTINGS, "")!!, NotificationSettings::class.java)
        // An absent subscription stays null and is never parsed, unlike the other JSON fields.
        val fcmSubscription: FcmSubscription? =
            getString(FCM_SUBSCRIPTION, null)
                ?.let {
                    gson.fromJson(it, FcmSubscription::class.java)
                }
        Session(
            token = token,
            refreshToken = refreshToken,
            isAdmin = isAdmin,
            roles = roles,
            walletConsent = walletConsent,
            profile = profile,
            notificationSettings = notificationSettings,
            fcmSubscription = fcmSubscription
        )
    } else {
        null
    }
} catch (e: Exception) {
    // A decryption or JSON failure is logged and then treated as having no stored session.
    PreferencesException(e).logToCrashlytics()
    null
}

/**
 * A null pin removes the key, which makes shouldOfferBio true again.
 */
fun EncryptedSharedPreferences.useBiometry(pin: PinCode?): Boolean {
    return edit { if (pin == null) remove(PIN_CODE) else putString(PIN_CODE, pin.value) }
}

fun EncryptedSharedPreferences.loadPinCode(): PinCode? =
    getString(PIN_CODE, null)?.let(::PinCode)

fun EncryptedSharedPreferences.shouldOfferBio(): Boolean {
    // Only the presence of the key matters, not its value.
    return !contains(PIN_CODE)
}

/**
 * The PIN is removed as well, so after logout shouldOfferBio is true again.
 */
fun EncryptedSharedPreferences.removeSession(): Boolean = edit {
    remove(PROFILE)
    remove(TOKEN)
    remove(REFRESH_TOKEN)
    remove(IS_ADMIN)
    remove(ROLES)
    remove(WALLET_CONSENT)
    remove(NOTIFICATION_SETTINGS)
    remove(FCM_SUBSCRIPTION)
    remove(PIN_CODE)
}

// Clears session data kept in the plain preferences, including the older token key.
fun Context.migrateSessionToESP(): Boolean {
    // This edits the plain preferences, not the encrypted file, and it leaves the PIN key
    // untouched.
    return preferences.edit {
        remove(PROFILE)
        remove("TOKEN_V2")
        remove(REFRESH_TOKEN)
        remove(IS_ADMIN)
        remove(ROLES)
        remove(WALLET_CONSENT)
        remove(NOTIFICATION_SETTINGS)
        remove(FCM_SUBSCRIPTION)
    }
}
