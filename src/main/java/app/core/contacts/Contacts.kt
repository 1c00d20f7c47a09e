package app.core.contacts

import android.content.SharedPreferences
import common.core.Failure
import common.core.Json
import common.core.MutableAtom
import common.core.Success
import common.core.getList
import common.core.getNullString
import common.core.getString
import common.core.loadOrUpdate
import common.core.update
import common.unaccented
import core.AppState
import core.S
import core.authorizedHeaders
import core.contacts
import core.get
import core.ifSession
import core.kiaUrl
import core.saveContacts
import gr.addAndTrySelect
import okhttp3.OkHttpClient

/**
 * Stands for all categories: with it selected, no contact is filtered out.
 */
val defaultContactCategory = ContactCategory(id = ContactCategoryId("-1"), name = null)

/**
 * GetContacts loads the whole list at once, keeps it in preferences for the next start and
 * offers its categories; SetFilterCategory selects one of them.
 */
suspend fun MutableAtom<AppState>.updateContacts(
    client: OkHttpClient,
    msg: ContactMsg,
    preferences: SharedPreferences,
) = when (msg) {
    is ContactMsg.GetContacts -> ifSession { token ->
        var loaded: List<Contact>? = null
        loadOrUpdate(S.contacts) {
            when (val result = get(client, kiaUrl("contacts"), authorizedHeaders(token), ::parseContacts)) {
                is Success -> Success(result.value.also { loaded = it }.normalizeContacts())
                is Failure -> Failure(result.value)
            }
        }
        loaded?.let { contacts ->
            preferences.saveContacts(contacts)
            update {
                copy(contactsCategories = contacts.normalizeContactCategories().addAndTrySelect(defaultContactCategory, contactsCategories.selected))
            }
        }
    }

    is ContactMsg.SetFilterCategory -> update { copy(contactsCategories = contactsCategories.Item(msg.category).select()) }
}

/** Contacts by the first letter of the last name, letters and contacts in alphabetical order. */
fun List<Contact>.normalizeContacts(): Map<String, List<Contact>> =
    sortedWith(compareBy({ it.lastName.unaccented().lowercase() }, { it.firstName.unaccented().lowercase() }))
        .groupBy { it.lastName.take(1).unaccented().uppercase() }

/** The contacts' categories, each once, by name. */
fun List<Contact>.normalizeContactCategories(): List<ContactCategory> =
    map { it.category }.distinctBy { it.id }.sortedBy { it.name.orEmpty().unaccented().lowercase() }

/** data.contacts: id, firstName, lastName, phones, email?, category {id, name?}, positionName? */
private fun parseContacts(json: Json): List<Contact> =
    json["data"]["contacts"].getList().map {
        Contact(
            id = ContactId(it["id"].getString()),
            firstName = it["firstName"].getString(),
            lastName = it["lastName"].getString(),
            phones = it["phones"].getList().map { phone -> phone.getString() },
            email = it["email"].getNullString(),
            category = ContactCategory(ContactCategoryId(it["category"]["id"].getString()), it["category"]["name"].getNullString()),
            positionName = it["positionName"].getNullString(),
        )
    }
