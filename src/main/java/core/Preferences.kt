/*
 * Stores and reads app settings in SharedPreferences through extension functions, each pairing a
 * save with a load (and sometimes a remove) under one key constant. Plain values are stored as
 * strings, booleans and string sets. Contact lists go through the shared Gson instance as JSON.
 * Seen survey ids are kept under a key built from the profile id, so each profile's set stays
 * separate. Save functions return whatever the edit helper returns.
 */
package core

import android.content.SharedPreferences

import app.common.gson.registerTypes
import app.core.audio.Record
import app.core.contacts.Contact
import app.core.surveys.SurveyId

import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken

import common.edit
import common.gson.RuntimeTypeAdapterFactory

import core.session.ProfileId

/**
 * This key is only a prefix; the profile id value is appended to it for each user.
 */
private const val SEEN_SURVEYS_V1 = "SEEN_SURVEYS"
private const val LOGIN_USER_ID_V1 = "LOGIN_USER_IDS"
private const val TERMS_USER_IDS_V1 = "TERMS_USER_IDS"
private const val TAXES_CONSENT_LOCAL = "TAXES_CONSENT_LOCAL"
private const val CONTACTS_V1 = "CONTACTS"
private const val ID_CARD_PATH = "ID_CARD_PATH"

// Polymorphic (de)serialization of Record subtypes
private val recordRTAFactory: RuntimeTypeAdapterFactory<Record> =
 RuntimeTypeAdapterFactory.of(Record::class.java)
  .registerSubtype(Record.Podcast::class.java)
  .registerSubtype(Record.Radio::class.java)

/**
 * This Gson instance is shared across the file. Registering the Record adapter factory lets Record
 * values round trip as their Podcast or Radio subtype rather than the base type.
 */
val gson = GsonBuilder()
 .registerTypes(recordRTAFactory)
 .create()

fun SharedPreferences.saveTermsAgreedUserIds(userIds: Set<String>): Boolean =
 edit { putStringSet(TERMS_USER_IDS_V1, userIds) }

fun SharedPreferences.loadTermsAgreedUserIds() = getStringSet(TERMS_USER_IDS_V1, emptySet()) ?: emptySet()

fun SharedPreferences.saveTaxesConsentLocal(accepted: Boolean): Boolean =
 edit { putBoolean(TAXES_CONSENT_LOCAL, accepted) }

fun SharedPreferences.loadTaxesConsentLocal() = getBoolean(TAXES_CONSENT_LOCAL, false)

fun SharedPreferences.saveLoginUserId(userId: String): Boolean =
 edit { putString(LOGIN_USER_ID_V1, userId) }

/**
 * Returns an empty string when no login id is stored, so callers must check for emptiness rather
 * than null.
 */
fun SharedPreferences.loadLoginUserId(): String = getString(LOGIN_USER_ID_V1, "") ?: ""

fun SharedPreferences.removeLoginUserId() = edit { remove(LOGIN_USER_ID_V1) }


fun SharedPreferences.saveContacts(contacts: List<Contact>): Boolean =
 edit { putString(CONTACTS_V1, gson.toJson(contacts)) }

/**
 * Returns null only when the key is absent, which separates "never saved" from a saved empty list.
 * A saved empty list decodes to an empty list.
 */
fun SharedPreferences.loadContacts() =
 if (!contains(CONTACTS_V1)) null
 else gson.fromJson<List<Contact>>(
  getString(CONTACTS_V1, ""),
  object : TypeToken<List<Contact>>() {}.getType()
 )

fun SharedPreferences.removeContacts() = edit { remove(CONTACTS_V1) }


/**
 * For example, a profile id value of "42" gives the key "SEEN_SURVEYS_42".
 */
private fun getSeenSurveysForUser(userId: ProfileId): String = SEEN_SURVEYS_V1 + "_" + userId.value

fun SharedPreferences.saveSeenSurveyIds(userId: ProfileId, surveyIds: Set<SurveyId>): Boolean =
 edit { putStringSet(getSeenSurveysForUser(userId), surveyIds.map { it.value }.toSet()) }

/**
 * A missing key yields an empty set. Each stored string is wrapped back into a SurveyId, and
 * duplicates collapse in the final set.
 */
fun SharedPreferences.loadSeenSurveyIds(userId: ProfileId): Set<SurveyId> =
 getStringSet(getSeenSurveysForUser(userId), emptySet())?.map(::SurveyId)?.toSet() ?: emptySet()


fun SharedPreferences.getLoadIdCardPath(): String? =
 getString(ID_CARD_PATH, null)

/**
 * Passing null to putString removes the entry, after which getLoadIdCardPath returns null.
 */
fun SharedPreferences.saveIdCardPath(path: String?) =
 edit { putString(ID_CARD_PATH, path) }
