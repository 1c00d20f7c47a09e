/*
 * Defines one extension property on S for each field of AppState it covers, and each property
 * returns an optic that focuses on that one field. Each getter pairs the field's property
 * reference, which reads the value, with a lambda that takes the current AppState and a new value
 * and returns copy with only that field replaced. An update through any of these optics therefore
 * leaves every other field unchanged. Fields built with lens are declared as Lens and fields built
 * with optional as Optional, and every property here keeps the declared type and the builder in
 * step. Because each property is a custom getter, every access builds a new optic instead of
 * reusing a stored one, and most foci are a GrState with ErrorWithMsg as its error side.
 */
package core

import app.core.audio.AudioPlayerError
import app.core.audio.AudioPlayerState
import app.core.audio.Record
import app.core.benefits.Benefit
import app.core.benefits.BenefitCategory
import app.core.benefits.BenefitCategoryId
import app.core.benefits.BenefitDetail
import app.core.benefits.BenefitId
import app.core.chat.AdminChat
import app.core.chat.ChatId
import app.core.chat.ChatMessage
import app.core.chat.UserFilter
import app.core.contacts.Contact
import app.core.contacts.ContactCategory
import app.core.discounts.Discount
import app.core.discounts.DiscountDetail
import app.core.discounts.DiscountFilter
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.DiscountId
import app.core.faq.Faq
import app.core.faq.FaqCategory
import app.core.faq.FaqCategoryId
import app.core.faq.FaqDetail
import app.core.faq.FaqId
import app.core.links.LinkCategory
import app.core.photoalbums.PhotoAlbum
import app.core.photoalbums.PhotoAlbumId
import app.core.suggestions.AdminSuggestionFilter
import app.core.suggestions.AdminSuggestions
import app.core.suggestions.Suggestion
import app.core.suggestions.SuggestionDetail
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.SuggestionId
import app.core.suggestions.SuggestionLike
import app.core.surveys.Survey
import app.core.surveys.SurveyId
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyDetail
import app.core.vacancies.VacancyId

import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import common.core.Paged2

import core.calendar.CalendarDay
import core.calendar.DayRange
import core.calendar.WorkCalendar
import core.news.Category
import core.news.CategoryId
import core.news.NewsDetail
import core.news.NewsId
import core.news.NewsItem
import core.session.Badges
import core.session.Session
import core.taxes.Taxes
import core.taxes.TaxesDocument
import core.taxes.TaxesKey
import core.taxes.TaxesTemplate
import core.wallet.PaySlip
import core.wallet.PaySlipId
import core.wallet.SalaryBonuses
import core.wallet.SalaryBonusesDetail

import gr.Selected

import java.io.File

import kotlin.Pair
import kotlin.Unit

import zoom.Lens
import zoom.Optional
import zoom.lens
import zoom.optional

/**
 * currentSurveys and finishedSurveys are separate fields of the same type, so loading or paging
 * one list leaves the other's GrState unchanged.
 */
val S.currentSurveys: Optional<AppState, GrState<ErrorWithMsg, Paged<List<Survey>>>>
    get() = optional(AppState::currentSurveys) { c, s -> c.copy(currentSurveys = s) }

val S.finishedSurveys: Optional<AppState, GrState<ErrorWithMsg, Paged<List<Survey>>>>
    get() = optional(AppState::finishedSurveys) { c, s -> c.copy(finishedSurveys = s) }

/**
 * The Lens covers the whole Set and its setter replaces the set. To mark one survey as seen, a
 * caller reads the set, adds the id and writes the result back. Adding an id that is already
 * present gives an equal set.
 */
val S.seenSurveyIds: Lens<AppState, Set<SurveyId>>
    get() = lens(AppState::seenSurveyIds) { c, s -> c.copy(seenSurveyIds = s) }

val S.session: Optional<AppState, GrState<ErrorWithMsg, Session>>
    get() = optional(AppState::session) { c, s -> c.copy(session = s) }

/**
 * initPin and resetPin hold Unit results, so all the information they carry is in the GrState
 * itself: its progress or its ErrorWithMsg.
 */
val S.initPin: Optional<AppState, GrState<ErrorWithMsg, Unit>>
    get() = optional(AppState::initPin) { c, p -> c.copy(initPin = p) }

val S.resetPin: Optional<AppState, GrState<ErrorWithMsg, Unit>>
    get() = optional(AppState::resetPin) { c, p -> c.copy(resetPin = p) }

val S.paySlips: Optional<AppState, GrState<ErrorWithMsg, Paged<List<PaySlip>>>>
    get() = optional(AppState::paySlips) { c, p -> c.copy(paySlips = p) }

/**
 * Holds only a PaySlipId. The downloaded files are kept separately in downloadedPaySlips, which is
 * keyed by the same id type.
 */
val S.paySlipPreview: Optional<AppState, GrState<ErrorWithMsg, PaySlipId>>
    get() = optional(AppState::paySlipPreview) { c, p -> c.copy(paySlipPreview = p) }

/**
 * Keeps one GrState per PaySlipId, so several downloads can be in different states at once. The
 * setter replaces the entire map, so an update to one id must start from the current map or the
 * other entries are lost.
 */
val S.downloadedPaySlips: Lens<AppState, Map<PaySlipId, GrState<ErrorWithMsg, File>>>
    get() = lens(AppState::downloadedPaySlips) { c, p -> c.copy(downloadedPaySlips = p) }

val S.harmony: Optional<AppState, GrState<ErrorWithMsg, ChatId>>
    get() = optional(AppState::harmony) { c, h -> c.copy(harmony = h) }

val S.vacancies: Optional<AppState, GrState<ErrorWithMsg, Paged<List<Vacancy>>>>
    get() = optional(AppState::vacancies) { c, v -> c.copy(vacancies = v) }

/**
 * Each VacancyId has its own detail load state, while the list stays in the vacancies field.
 * Changing one map entry means writing back a full map through this setter.
 */
val S.vacancyDetails: Lens<AppState, Map<VacancyId, GrState<ErrorWithMsg, VacancyDetail>>>
    get() = lens(AppState::vacancyDetails) { c, v -> c.copy(vacancyDetails = v) }

/**
 * The loaded contacts are grouped into lists under String keys. The category choice is kept apart,
 * in contactsCategories, as a Selected value.
 */
val S.contacts: Optional<AppState, GrState<ErrorWithMsg, Map<String, List<Contact>>>>
    get() = optional(AppState::contacts) { c, n -> c.copy(contacts = n) }

val S.contactsCategories: Lens<AppState, Selected<ContactCategory>>
    get() = lens(AppState::contactsCategories) { c, n -> c.copy(contactsCategories = n) }

val S.calendar: Optional<AppState, GrState<ErrorWithMsg, WorkCalendar>>
    get() = optional(AppState::calendar) { c, n -> c.copy(calendar = n) }

val S.canteenUrl: Optional<AppState, GrState<ErrorWithMsg, String>> get() = optional(AppState::canteenUrl) { c, u -> c.copy(canteenUrl = u) }

val S.links: Optional<AppState, GrState<ErrorWithMsg, Paged<List<LinkCategory>>>>
    get() = optional(AppState::links) { c, l -> c.copy(links = l) }

val S.idCard: Optional<AppState, GrState<ErrorWithMsg, Unit>>
    get() = optional(AppState::idCard) { c, i -> c.copy(idCard = i) }

val S.badges: Optional<AppState, GrState<ErrorWithMsg, Badges>>
    get() = optional(AppState::badges) { c, b -> c.copy(badges = b) }

/**
 * audioPlayer and audioPlayerError hold their values directly instead of inside a GrState. The
 * player's error is therefore its own field, not the error side of a GrState.
 */
val S.audioPlayer: Optional<AppState, AudioPlayerState>
    get() = optional(AppState::audioPlayer) { c, a -> c.copy(audioPlayer = a) }

val S.audioPlayerError: Optional<AppState, AudioPlayerError>
    get() = optional(AppState::audioPlayerError) { c, a -> c.copy(audioPlayerError = a) }

val S.radios: Optional<AppState, GrState<ErrorWithMsg, Paged<List<Record.Radio>>>> get() = optional(AppState::radios) { c, r -> c.copy(radios = r) }

val S.podcasts: Optional<AppState, GrState<ErrorWithMsg, Paged<List<Record.Podcast>>>> get() = optional(AppState::podcasts) { c, p -> c.copy(podcasts = p) }

val S.newsFilters: Lens<AppState, Selected<Category>>
    get() = lens(AppState::newsFilters) { c, f -> c.copy(newsFilters = f) }

/**
 * News pages are kept per CategoryId, and the chosen category lives separately in newsFilters.
 * Switching category does not drop pages already loaded for another category.
 */
val S.news: Lens<AppState, Map<CategoryId, GrState<ErrorWithMsg, Paged<List<NewsItem>>>>> get() = lens(AppState::news) { c, n -> c.copy(news = n) }

val S.newsDetail: Lens<AppState, Map<NewsId, GrState<ErrorWithMsg, NewsDetail>>> get() = lens(AppState::newsDetail) { c, n -> c.copy(newsDetail = n) }

/**
 * Each NewsId maps directly to a Boolean with no GrState around it, so no ErrorWithMsg is kept per
 * entry.
 */
val S.favoriteNews: Lens<AppState, Map<NewsId, Boolean>> get() = lens(AppState::favoriteNews) { c, n -> c.copy(favoriteNews = n) }

val S.faqs: Lens<AppState, Map<FaqCategoryId, GrState<ErrorWithMsg, Paged<List<Faq>>>>> get() = lens(AppState::faqs) { c, f -> c.copy(faqs = f) }

val S.faqDetails: Lens<AppState, Map<FaqId, GrState<ErrorWithMsg, FaqDetail>>> get() = lens(AppState::faqDetails) { c, n -> c.copy(faqDetails = n) }

val S.faqCategories: Optional<AppState, GrState<ErrorWithMsg, Paged<List<FaqCategory>>>>
    get() = optional(AppState::faqCategories) { c, f -> c.copy(faqCategories = f) }

val S.photoAlbums: Optional<AppState, GrState<ErrorWithMsg, Paged<List<PhotoAlbum>>>> get() = optional(AppState::photoAlbums) { c, p -> c.copy(photoAlbums = p) }

val S.photoAlbumDetail: Lens<AppState, Map<PhotoAlbumId, GrState<ErrorWithMsg, Paged<List<String>>>>> get() = lens(AppState::photoAlbumDetail) { c, d -> c.copy(photoAlbumDetail = d) }

/**
 * The map is keyed by the DiscountFilter value itself, so each distinct filter gets its own paged
 * result. A filter equal to one already used finds and reuses that entry.
 */
val S.discounts: Lens<AppState, Map<DiscountFilter, GrState<ErrorWithMsg, Paged<List<Discount>>>>> get() = lens(AppState::discounts) { c, d -> c.copy(discounts = d) }

val S.discountDetails: Lens<AppState, Map<DiscountId, GrState<ErrorWithMsg, DiscountDetail>>> get() = lens(AppState::discountDetails) { c, d -> c.copy(discountDetails = d) }

val S.discountFilterCategories: Lens<AppState, Selected<DiscountFilterCategory>> get() = lens(AppState::discountFilterCategories) { c, d -> c.copy(discountFilterCategories = d) }

val S.benefits: Lens<AppState, Map<BenefitCategoryId, GrState<ErrorWithMsg, Paged<List<Benefit>>>>> get() = lens(AppState::benefits) { c, b -> c.copy(benefits = b) }

val S.benefitCategories: Optional<AppState, GrState<ErrorWithMsg, Paged<List<BenefitCategory>>>> get() = optional(AppState::benefitCategories) { c, b -> c.copy(benefitCategories = b) }

val S.benefitDetails: Lens<AppState, Map<BenefitId, GrState<ErrorWithMsg, BenefitDetail>>> get() = lens(AppState::benefitDetails) { c, b -> c.copy(benefitDetails = b) }

/**
 * Keeps one send state per ChatId, so a send to one chat does not overwrite the state of a send to
 * another. harmonySendMessage, below, is a single state with no chat key.
 */
val S.sendMessage: Lens<AppState, Map<ChatId, GrState<ErrorWithMsg, Unit>>> get() = lens(AppState::sendMessage) { c, m -> c.copy(sendMessage = m) }

val S.harmonySendMessage: Optional<AppState, GrState<ErrorWithMsg, Unit>> get() = optional(AppState::harmonySendMessage) { c, m -> c.copy(harmonySendMessage = m) }

/**
 * harmonyMessages and chatMessages have the same ChatId-keyed shape but are separate fields. Both
 * page with Paged2, unlike the Paged used by the other lists in this file.
 */
val S.harmonyMessages: Lens<AppState, Map<ChatId, GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>>> get() = lens(AppState::harmonyMessages) { c, m -> c.copy(harmonyMessages = m) }

val S.chatMessages: Lens<AppState, Map<ChatId, GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>>> get() = lens(AppState::chatMessages) { c, m -> c.copy(chatMessages = m) }

val S.newSuggestion: Optional<AppState, GrState<ErrorWithMsg, ChatId>>
    get() = optional(AppState::newSuggestion) { c, n -> c.copy(newSuggestion = n) }

/**
 * Keyed by UserFilter, so each filter's paged list of admin chats is loaded and kept independently
 * of the others.
 */
val S.adminChats: Lens<AppState, Map<UserFilter, GrState<ErrorWithMsg, Paged<List<AdminChat>>>>>
    get() = lens(AppState::adminChats) { c, a -> c.copy(adminChats = a) }

val S.salaryBonuses: Optional<AppState, GrState<ErrorWithMsg, SalaryBonuses>> get() = optional(AppState::salaryBonuses) { c, b -> c.copy(salaryBonuses = b) }

val S.salaryBonusesDetail: Optional<AppState, GrState<ErrorWithMsg, SalaryBonusesDetail>>
    get() = optional(AppState::salaryBonusesDetail) { c, b -> c.copy(salaryBonusesDetail = b) }

/**
 * mySuggestions and allSuggestions share the same key and value types but are separate fields. The
 * same SuggestionFilterCategoryId can therefore hold different results in each.
 */
val S.mySuggestions: Lens<AppState, Map<SuggestionFilterCategoryId, GrState<ErrorWithMsg, Paged<List<Suggestion>>>>> get() = lens(AppState::mySuggestions) { c, m -> c.copy(mySuggestions = m) }

val S.allSuggestions: Lens<AppState, Map<SuggestionFilterCategoryId, GrState<ErrorWithMsg, Paged<List<Suggestion>>>>> get() = lens(AppState::allSuggestions) { c, m -> c.copy(allSuggestions = m) }

val S.suggestionDetails: Lens<AppState, Map<SuggestionId, GrState<ErrorWithMsg, SuggestionDetail>>> get() = lens(AppState::suggestionDetails) { c, m -> c.copy(suggestionDetails = m) }

val S.suggestionFilterCategories: Lens<AppState, Selected<SuggestionFilterCategory>>
    get() = lens(AppState::suggestionFilterCategories) { c, m -> c.copy(suggestionFilterCategories = m) }

/**
 * Holds SuggestionLike values directly per SuggestionId, without a GrState, so no load or error
 * state is kept per like.
 */
val S.suggestionLikes: Lens<AppState, Map<SuggestionId, SuggestionLike>> get() = lens(AppState::suggestionLikes) { c, m -> c.copy(suggestionLikes = m) }

val S.adminSuggestions: Lens<AppState, Map<AdminSuggestionFilter, GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>>> get() = lens(AppState::adminSuggestions) { c, m -> c.copy(adminSuggestions = m) }

val S.deleteSuggestion: Optional<AppState, GrState<ErrorWithMsg, Unit>> get() = optional(AppState::deleteSuggestion) { c, m -> c.copy(deleteSuggestion = m) }

/**
 * Unlike the other Map-valued fields here, calendarOverview is reached through optional, not lens.
 * Each DayRange maps to a GrState whose result is a Pair of CalendarDay values.
 */
val S.calendarOverview: Optional<AppState, Map<DayRange, GrState<ErrorWithMsg, Pair<CalendarDay, CalendarDay>>>> get() = optional(AppState::calendarOverview) { c, o -> c.copy(calendarOverview = o) }

val S.taxes: Optional<AppState, GrState<ErrorWithMsg, Taxes>> get() = optional(AppState::taxes) { c, t -> c.copy(taxes = t) }

val S.taxesTemplate: Optional<AppState, GrState<ErrorWithMsg, TaxesTemplate>> get() = optional(AppState::taxesTemplate) { c, t -> c.copy(taxesTemplate = t) }

val S.taxesGrantConsent: Optional<AppState, GrState<ErrorWithMsg, Unit>> get() = optional(AppState::taxesGrantConsent) { c, t -> c.copy(taxesGrantConsent = t) }

/**
 * The property is named taxesConsentLocal but reads and writes the AppState field
 * taxesConsentSeen, so both names must be searched when changing it.
 */
val S.taxesConsentLocal: Optional<AppState, Boolean> get() = optional(AppState::taxesConsentSeen) { c, t -> c.copy(taxesConsentSeen = t) }

/**
 * downloadedRzd keeps one file state per TaxesKey, while downloadedRzdEmpty, below, holds a single
 * file state with no key.
 */
val S.downloadedRzd: Lens<AppState, Map<TaxesKey, GrState<ErrorWithMsg, File>>> get() = lens(AppState::downloadedRzd) { c, d -> c.copy(downloadedRzd = d) }

val S.downloadedRzdEmpty: Optional<AppState, GrState<ErrorWithMsg, File>> get() = optional(AppState::downloadedRzdEmpty) { c, d -> c.copy(downloadedRzdEmpty = d) }

/**
 * Keyed by TaxesKey like downloadedRzd, but each entry holds a TaxesDocument rather than a File.
 * Updating one key still replaces the whole map.
 */
val S.taxesDocument: Lens<AppState, Map<TaxesKey, GrState<ErrorWithMsg, TaxesDocument>>> get() = lens(AppState::taxesDocument) { c, d -> c.copy(taxesDocument = d) }
