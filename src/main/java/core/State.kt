/*
 * Routes each message to the update function for its feature. Each update runs as an extension on
 * the shared app state atom and receives only the dependencies it needs. The chosen update's
 * result is returned unchanged as Any?. The session helpers read the current token from the atom
 * and run an action only when a session is present.
 */
package core

import android.content.ContentResolver
import android.content.SharedPreferences

import app.core.audio.AudioMsg
import app.core.audio.updateAudio
import app.core.benefits.BenefitMsg
import app.core.benefits.updateBenefit
import app.core.chat.ChatMsg
import app.core.chat.updateChat
import app.core.contacts.ContactMsg
import app.core.contacts.updateContacts
import app.core.discounts.DiscountMsg
import app.core.discounts.updateDiscount
import app.core.faq.FaqMsg
import app.core.faq.updateFaqs
import app.core.links.LinksMsg
import app.core.links.updateLinks
import app.core.photoalbums.PhotoAlbumMsg
import app.core.photoalbums.updatePhotoAlbums
import app.core.suggestions.SuggestionMsg
import app.core.suggestions.updateSuggestions
import app.core.surveys.SurveyMsg
import app.core.surveys.updateSurvey
import app.core.vacancies.VacancyMsg
import app.core.vacancies.updateVacancy

import common.core.BaseMsg
import common.core.MutableAtom
import common.core.getContentOrNull

import core.calendar.CalendarMsg
import core.calendar.updateCalendar
import core.news.NewsMsg
import core.news.updateNews
import core.profile.IdCardMsg
import core.profile.updateProfile
import core.session.SessionMsg
import core.session.Token
import core.session.updateSession
import core.taxes.TaxesMsg
import core.taxes.updateTaxes
import core.wallet.WalletMsg
import core.wallet.updateWallet

import java.io.File

import okhttp3.OkHttpClient

/**
 * The first matching branch wins. A message whose type has no branch throws IllegalStateException
 * through error, so every new message family needs a line here before it can be dispatched.
 */
suspend fun MutableAtom<AppState>.update(
 client: OkHttpClient,
 msg: BaseMsg,
 preferences: SharedPreferences,
 contentResolver: ContentResolver,
 paySlipsFolder: File,
 idCardFile: File
): Any? =
 when (msg) {
  is SessionMsg -> updateSession(client, msg, preferences, paySlipsFolder, idCardFile)
  is NewsMsg -> updateNews(client, msg)
  is WalletMsg -> updateWallet(client, paySlipsFolder, msg)
  is TaxesMsg -> updateTaxes(client, paySlipsFolder, msg)
  is BenefitMsg -> updateBenefit(client, msg)
  is DiscountMsg -> updateDiscount(client, msg)
  is CalendarMsg -> updateCalendar(client, msg)
  is VacancyMsg -> updateVacancy(client, msg)
  is ContactMsg -> updateContacts(client, msg, preferences)
  is LinksMsg -> updateLinks(client, msg)
  is FaqMsg -> updateFaqs(client, msg)
  is AudioMsg -> updateAudio(client, msg)
  is SurveyMsg -> updateSurvey(client, msg)
  is PhotoAlbumMsg -> updatePhotoAlbums(client, msg)
  is SuggestionMsg -> updateSuggestions(client, msg, contentResolver)
  is ChatMsg -> updateChat(client, msg, contentResolver)
  is IdCardMsg -> updateProfile(client, msg, preferences, contentResolver, idCardFile)
  else -> error("Type of message is not registered in global update function! $msg")
 }

/**
 * This is the non-extension form, for callers that hold the atom as a plain value. The JvmName is
 * needed because both functions would otherwise compile to the same static JVM signature (atom
 * plus action) and clash.
 */
@JvmName("ifSessionOf")
suspend fun ifSession(atom: MutableAtom<AppState>, action: suspend (Token) -> Unit): Unit? = atom.ifSession(action)

// Runs the action with the current session token; returns null when there is no session
suspend fun MutableAtom<AppState>.ifSession(action: suspend (Token) -> Unit): Unit? =
 getContentOrNull(value().session)?.token?.let {
  // The action runs only when the session content exists and its token is non-null. Either one
  // missing produces the same null, so callers cannot tell the two cases apart.
  action(it)
 }
