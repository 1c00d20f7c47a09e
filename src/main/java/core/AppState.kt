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
import app.core.contacts.defaultContactCategory
import app.core.discounts.Discount
import app.core.discounts.DiscountDetail
import app.core.discounts.DiscountFilter
import app.core.discounts.DiscountFilterCategory
import app.core.discounts.DiscountId
import app.core.discounts.defaultDiscountCategory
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
import app.core.suggestions.SuggestionLikeError
import app.core.suggestions.defaultSuggestionCategory
import app.core.surveys.Survey
import app.core.surveys.SurveyId
import app.core.vacancies.Vacancy
import app.core.vacancies.VacancyDetail
import app.core.vacancies.VacancyId
import common.core.ApiError
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.Paged
import common.core.Paged2
import core.calendar.CalendarDay
import core.calendar.DayRange
import core.calendar.WorkCalendar
import core.news.Category
import core.news.CategoryId
import core.news.FavoriteNewsError
import core.news.NewsDetail
import core.news.NewsId
import core.news.NewsItem
import core.news.defaultNewsCategory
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

/**
 * @param sendMessage the key is the chat id
 * @param downloadedPaySlips the key is the pay slip id
 * @param benefitDetails the key is the benefit id
 * @param discountDetails the key is the discount id
 * */
data class AppState(
    val logOutReason: ApiError? = null,
    val session: GrState<ErrorWithMsg, Session>? = null,
    val initPin: GrState<ErrorWithMsg, Unit>? = null,
    val resetPin: GrState<ErrorWithMsg, Unit>? = null,
    val termsUserIds: Set<String> = emptySet(),
    val canteenUrl: GrState<ErrorWithMsg, String>? = null,
    val badges: GrState<ErrorWithMsg, Badges>? = null,
    val idCard: GrState<ErrorWithMsg, Unit>? = null,
    val pinFailureCounter: Int = 0,
    val paySlips: GrState<ErrorWithMsg, Paged<List<PaySlip>>>? = null,
    val pinCheckWithPaySlip: GrState<ErrorWithMsg, Unit>? = null,
    val paySlipPreview: GrState<ErrorWithMsg, PaySlipId>? = null,
    val salaryBonuses: GrState<ErrorWithMsg, SalaryBonuses>? = null,
    val salaryBonusesDetail: GrState<ErrorWithMsg, SalaryBonusesDetail>? = null,
    val downloadedPaySlips: Map<PaySlipId, GrState<ErrorWithMsg, File>> = emptyMap(),
    val downloadedRzd: Map<TaxesKey, GrState<ErrorWithMsg, File>> = emptyMap(),
    val downloadedRzdEmpty: GrState<ErrorWithMsg, File>? = null,
    val taxes: GrState<ErrorWithMsg, Taxes>? = null,
    val taxesTemplate: GrState<ErrorWithMsg, TaxesTemplate>? = null,
    val taxesDocument: Map<TaxesKey, GrState<ErrorWithMsg, TaxesDocument>> = emptyMap(),
    val taxesGrantConsent: GrState<ErrorWithMsg, Unit>? = null,
    val taxesConsentSeen: Boolean = false,
    val calendar: GrState<ErrorWithMsg, WorkCalendar>? = null,
    val calendarOverview: Map<DayRange, GrState<ErrorWithMsg, Pair<CalendarDay, CalendarDay>>> = emptyMap(),
    val news: Map<CategoryId, GrState<ErrorWithMsg, Paged<List<NewsItem>>>> = emptyMap(),
    val newsFilters: Selected<Category> = Selected(selected = defaultNewsCategory),
    val newsDetail: Map<NewsId, GrState<ErrorWithMsg, NewsDetail>> = emptyMap(),
    val favoriteNews: Map<NewsId, Boolean> = emptyMap(),
    val favoriteNewsError: FavoriteNewsError? = null,
    val benefitCategories: GrState<ErrorWithMsg, Paged<List<BenefitCategory>>>? = null,
    val benefits: Map<BenefitCategoryId, GrState<ErrorWithMsg, Paged<List<Benefit>>>> = emptyMap(),
    val benefitDetails: Map<BenefitId, GrState<ErrorWithMsg, BenefitDetail>> = emptyMap(),
    val discounts: Map<DiscountFilter, GrState<ErrorWithMsg, Paged<List<Discount>>>> = emptyMap(),
    val discountFilterCategories: Selected<DiscountFilterCategory> = Selected(selected = defaultDiscountCategory),
    val discountDetails: Map<DiscountId, GrState<ErrorWithMsg, DiscountDetail>> = emptyMap(),
    val vacancies: GrState<ErrorWithMsg, Paged<List<Vacancy>>>? = null,
    val vacancyDetails: Map<VacancyId, GrState<ErrorWithMsg, VacancyDetail>> = emptyMap(),
    val contacts: GrState<ErrorWithMsg, Map<String, List<Contact>>>? = null,
    val contactsCategories: Selected<ContactCategory> = Selected(selected = defaultContactCategory),
    val links: GrState<ErrorWithMsg, Paged<List<LinkCategory>>>? = null,
    val faqCategories: GrState<ErrorWithMsg, Paged<List<FaqCategory>>>? = null,
    val faqs: Map<FaqCategoryId, GrState<ErrorWithMsg, Paged<List<Faq>>>> = emptyMap(),
    val faqDetails: Map<FaqId, GrState<ErrorWithMsg, FaqDetail>> = emptyMap(),
    val audioPlayer: AudioPlayerState? = null,
    val audioPlayerError: AudioPlayerError? = null,
    val podcasts: GrState<ErrorWithMsg, Paged<List<Record.Podcast>>>? = null,
    val radios: GrState<ErrorWithMsg, Paged<List<Record.Radio>>>? = null,
    val seenSurveyIds: Set<SurveyId> = emptySet(),
    val currentSurveys: GrState<ErrorWithMsg, Paged<List<Survey>>>? = null,
    val finishedSurveys: GrState<ErrorWithMsg, Paged<List<Survey>>>? = null,
    val photoAlbums: GrState<ErrorWithMsg, Paged<List<PhotoAlbum>>>? = null,
    val photoAlbumDetail: Map<PhotoAlbumId, GrState<ErrorWithMsg, Paged<List<String>>>> = emptyMap(),
    val allSuggestions: Map<SuggestionFilterCategoryId, GrState<ErrorWithMsg, Paged<List<Suggestion>>>> = emptyMap(),
    val mySuggestions: Map<SuggestionFilterCategoryId, GrState<ErrorWithMsg, Paged<List<Suggestion>>>> = emptyMap(),
    val suggestionLikes: Map<SuggestionId, SuggestionLike> = emptyMap(),
    val suggestionLikeError: SuggestionLikeError? = null,
    val suggestionFilterCategories: Selected<SuggestionFilterCategory> = Selected(selected = defaultSuggestionCategory),
    val suggestionDetails: Map<SuggestionId, GrState<ErrorWithMsg, SuggestionDetail>> = emptyMap(),
    val newSuggestion: GrState<ErrorWithMsg, ChatId>? = null,
    val adminSuggestions: Map<AdminSuggestionFilter, GrState<ErrorWithMsg, Paged<List<AdminSuggestions>>>> = emptyMap(),
    val deleteSuggestion: GrState<ErrorWithMsg, Unit>? = null,
    val harmony: GrState<ErrorWithMsg, ChatId>? = null,
    val harmonyMessages: Map<ChatId, GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>> = emptyMap(),
    val harmonySendMessage: GrState<ErrorWithMsg, Unit>? = null,
    val chatMessages: Map<ChatId, GrState<ErrorWithMsg, Paged2<List<ChatMessage>>>> = emptyMap(),
    val sendMessage: Map<ChatId, GrState<ErrorWithMsg, Unit>> = emptyMap(),
    val adminChats: Map<UserFilter, GrState<ErrorWithMsg, Paged<List<AdminChat>>>> = emptyMap(),
)
