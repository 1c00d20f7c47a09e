/*
 * Turns taxes messages into changes on the shared AppState atom. Each branch that calls the API
 * runs only inside a session and sends the token in its headers. Taxes and the confirm template
 * are fetched, parsed and stored under their S lenses, and a consent post that succeeds is
 * followed by a new taxes fetch. Yearly documents are kept as files in the pay-slips folder, and a
 * file already there is used without any request. Other messages only change local state.
 */
package core.taxes

import app.send
import common.core.ApiError
import common.core.Content
import common.core.Failure
import common.core.Result
import common.core.Worker
import common.core.download
import common.core.httpGet
import common.core.jsonBody
import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.getContentOrNull
import common.core.getNullBool
import common.core.getNullInt
import common.core.getNullList
import common.core.getNullLong
import common.core.getNullString
import common.core.load
import common.core.loadOrUpdate
import common.core.update
import common.formatMoneyKia
import common.formatNumberKia
import core.AppState
import core.S
import core.authorizedHeaders
import core.downloadedRzd
import core.get
import core.kiaUrl
import core.ifSession
import core.post
import core.session.Token
import core.taxes
import core.taxesConsentLocal
import core.taxesGrantConsent
import core.taxesTemplate
import zoom.at
import zoom.rem
import java.io.File
import java.util.Date
import okhttp3.OkHttpClient

val EMPTY_TEMPLATE_FILENAME = "template_empty_RZP.pdf"

suspend fun MutableAtom<AppState>.updateTaxes(
    client: OkHttpClient,
    paySlipsFolder: File,
    msg: TaxesMsg,
) {
    when (msg) {

        is TaxesMsg.GetTaxes -> ifSession { token ->
            loadOrUpdate(S.taxes) {
                get(
                    client,
                    kiaUrl("taxes/"),
                    authorizedHeaders(token),
                ) {
                    // The consent-seen flag is read from state when the response is parsed, so a
                    // change made while the request runs still counts.
                    parseTaxes(it, this@updateTaxes.value().taxesConsentSeen)
                }
            }
        }

        TaxesMsg.GetTaxesTemplate -> ifSession { token ->
            loadOrUpdate(S.taxesTemplate) {
                get(
                    client,
                    kiaUrl("taxes/confirm-template"),
                    authorizedHeaders(token),
                ) {
                    // A missing or non-string htmlData gives a template with null content rather
                    // than a failure.
                    TaxesTemplate(it["htmlData"].getNullString())
                }
            }
        }

        is TaxesMsg.PostGrantConsent -> ifSession { token ->
            loadOrUpdate(S.taxesGrantConsent, grantConsentLoader(token, client, msg))
            // Taxes are fetched again only when the post produced content, so that consentGiven
            // shows the new choice; a failed post leaves them as they were.
            if (value().taxesGrantConsent.getContentOrNull() != null) {
                send(TaxesMsg.GetTaxes)
            }
        }

        is TaxesMsg.GetRzdDocument -> ifSession { token ->
            val file = File(paySlipsFolder, msg.id.fileName)
            // A file with this name means the document was downloaded before, so it is marked
            // loaded without a request or the PIN.
            if (file.exists()) {
                update(rzdDocumentUpdater(msg, file))
            } else {
                load(
                    S.downloadedRzd.at(msg.id),
                    rzdDocumentLoader(client, msg, token, file),
                )
            }
        }

        is TaxesMsg.SetCannotRender -> {
            // Deleting the file makes the next GetRzdDocument download the document again instead
            // of reusing the copy that could not be rendered.
            File(paySlipsFolder, msg.id.fileName).delete()
            update {
                // The Failure replaces any earlier entry for this id, so the error is what the
                // document state shows.
                copy(downloadedRzd = downloadedRzd + (msg.id to Failure(msg.error)))
            }
        }

        TaxesMsg.SetTaxesConsentSeen -> {
            // The local consent mark is set before the loaded taxes are dropped.
            update(consentSeenUpdateFirst())
            // Dropping taxes means any consent value that was parsed before the sheet was seen is
            // no longer shown.
            update(consentSeenUpdateSecond())
        }

        TaxesMsg.ResetGrantConsent -> {
            update(resetGrantConsentUpdate())
        }
    }
}

private val Double.percentage get() = this.formatNumberKia() + " %"
private val Double.money get() = this.formatMoneyKia() + " €"
/**
 * A document named X for the year 2023 gives the file name X-2023, which is unique per document
 * and year.
 */
private val TaxesKey.fileName get() = "${this.document.name}-${this.year}"

internal fun parseTaxes(json: Json, consentSeen: Boolean?): Taxes {
    val data = json["data"]
    // A refused consent is only reported once the consent was seen; otherwise it stays undecided.
    val consentGiven = when (data["consentGiven"].getNullBool()) {
        true -> true
        false -> if (consentSeen == true) false else null
        null -> null
    }
    // A missing or non-boolean flag means no change is possible.
    val consentChangePossible = data["isConsentChangePossible"].getNullBool() ?: false
    // Entries that are not integers are dropped, and a missing list gives no years.
    val allowedYears = data["allowedYears"].getNullList()?.mapNotNull { it.getNullInt() } ?: emptyList()
    // Each missing date falls back to the time of parsing, which gives an empty window until the
    // server sends real bounds.
    val consentStart = data["consentPossibleStartDate"].getNullLong()?.let { Date(it) } ?: Date()
    val consentEnd = data["consentPossibleEndDate"].getNullLong()?.let { Date(it) } ?: Date()
    val rzdVisibleStart = data["rzdDocumentVisibleStartDate"].getNullLong()?.let { Date(it) } ?: Date()
    val rzdVisibleEnd = data["rzdDocumentVisibleEndDate"].getNullLong()?.let { Date(it) } ?: Date()
    return Taxes(
        consentGiven,
        consentChangePossible,
        allowedYears,
        consentStart,
        consentEnd,
        rzdVisibleStart,
        rzdVisibleEnd,
    )
}

/** Sends the user's consent choice. */
private fun grantConsentLoader(token: Token, client: OkHttpClient, msg: TaxesMsg.PostGrantConsent): Worker.() -> Result<ApiError, Unit> = {
    post(client, kiaUrl("taxes/consent"), jsonBody { "consentGiven" .. msg.value }, authorizedHeaders(token)) { }
}

/** A document already on disk is the loaded one. */
private fun rzdDocumentUpdater(msg: TaxesMsg.GetRzdDocument, file: File): (AppState) -> AppState =
    { it.copy(downloadedRzd = it.downloadedRzd + (msg.id to Content(file))) }

/** The year's document as a PDF, fetched with the PIN into file. */
private fun rzdDocumentLoader(client: OkHttpClient, msg: TaxesMsg.GetRzdDocument, token: Token, file: File): Worker.() -> Result<ApiError, File> = {
    download(client, httpGet(kiaUrl("taxes/documents/${msg.id.document.name}/${msg.id.year}"), authorizedHeaders(token, msg.pin)), file)
}

/** The consent sheet has been shown: remembered, and kept across restarts. */
private fun consentSeenUpdateFirst(): (AppState) -> AppState = S.taxesConsentLocal % true

/** Taxes loaded before the sheet was seen report an open consent; after it, they are reloaded. */
private fun consentSeenUpdateSecond(): (AppState) -> AppState = { it.copy(taxes = null) }

/**
 * Grant-consent state returns to null, so the result of an earlier post is no longer shown.
 */
private fun resetGrantConsentUpdate(): (AppState) -> AppState = { it.copy(taxesGrantConsent = null) }
