/*
 * Lists the app's navigation destinations as sealed subclasses, each holding a route pattern in
 * which braces mark the arguments that destination reads. A destination that takes arguments adds
 * an invoke operator, so a caller writes Screen.X(args) to get the concrete path that fills those
 * slots, while the route field is what the destination is registered under. Ids and tab names go
 * in as plain text, structured values are serialized with gson, and free text is percent-encoded
 * so it stays inside one segment or query value. Each invoke must emit its segments in the same
 * order as its pattern, because path segments are matched to placeholders by position.
 */
package ui

import android.net.Uri
import app.core.benefits.BenefitCategoryId
import app.core.benefits.BenefitId
import app.core.chat.AdminChatMessage
import app.core.chat.ChatId
import app.core.chat.UserId
import app.core.contacts.Contact
import app.core.discounts.DiscountId
import app.core.faq.FaqCategoryId
import app.core.faq.FaqId
import app.core.photoalbums.PhotoAlbumId
import app.core.suggestions.SuggestionFilterCategoryId
import app.core.suggestions.SuggestionId
import app.core.vacancies.VacancyId
import app.ui.audio.AudioTab
import app.ui.suggestions.SuggestionTab
import common.encodeUrl
import core.gson
import core.news.NewsId
import core.session.Credentials
import core.session.PinCode
import core.taxes.TaxesKey
import core.wallet.PaySlipId
import ui.wallet.BonusType
import ui.wallet.WalletTab

@Suppress("FunctionName")
sealed class Screen(val route: String) {
    object Profile : Screen("profile")
    object ConsentDialog : Screen("consentDialog?payslipId={id}") {
        /**
         * The id is serialized even when it is null, so the query always has a value, namely
         * whatever gson writes for null.
         */
        operator fun invoke(payslipId: PaySlipId? = null): String = "consentDialog?payslipId=" +
                gson.toJson(payslipId)
    }

    object Pin : Screen("pin?payslipId={id}") {
        operator fun invoke(payslipId: PaySlipId? = null): String = "pin?payslipId=" +
                gson.toJson(payslipId)
    }

    object News : Screen("news")
    object Overview : Screen("home/overview")
    object Login : Screen("login")
    object Notifications : Screen("notificationSettings")
    object Vacancies : Screen("vacancies")

    object Audio : Screen("audio/?tab={tab}") {
        /**
         * The tab travels by its name, so the receiving side must turn that text back into an
         * AudioTab by the same name.
         */
        operator fun invoke(tab: AudioTab): String = "audio/?tab=${tab.name}"
    }

    object IdCard : Screen("idCard")
    object LogoutDialog : Screen("logoutDialog")
    object Contacts : Screen("home/contacts")
    object Others : Screen("home/others")
    object PhotoAlbums : Screen("photoAlbums")
    object ChangePinCode : Screen("changePinCode")
    object SuggestionNew : Screen("suggestionNew")
    object Canteen : Screen("canteen")
    object SuggestionDiscardDialog : Screen("suggestionDiscardDialog")
    object Harmony : Screen("home/chat")

    object Suggestions : Screen("home/suggestion/?tab={tab}") {
        operator fun invoke(tab: SuggestionTab): String = "home/suggestion/?tab=${tab.name}"
    }

    object Calendar : Screen("calendar")
    object FaqCategories : Screen("faqCategories")
    object ImportantLinks : Screen("importantLinks")
    /**
     * The name and the password are URL-encoded so characters such as '&', '=' or '/' cannot end
     * the query value early or add path segments.
     */
    object ResetPin : Screen("resetPin/?name={name}&password={password}") {
        operator fun invoke(credentials: Credentials): String =
            "resetPin/?name=" + Uri.encode(credentials.name) + "&password=" + credentials.password.encodeUrl()
    }

    object Discounts : Screen("discount")

    object PhotoalbumGallery : Screen("photoalbumGallery/{id}/?index={index}") {
        /**
         * For an album id whose value prints as 7 and imageIndex 2, the result is
         * photoalbumGallery/7/?index=2; without an index the gallery opens at 0.
         */
        operator fun invoke(photoAlbumId: PhotoAlbumId, imageIndex: Int = 0) =
            "photoalbumGallery/${photoAlbumId.value}/?index=$imageIndex"
    }

    object Gallery : Screen("gallery/{images}/?index={index}") {
        /**
         * The whole list becomes one JSON array, which is passed through encodeUrl before it is
         * placed in the single images segment.
         */
        operator fun invoke(images: List<String>, imageIndex: Int = 0) =
            "gallery/${gson.toJson(images).encodeUrl()}/?index=$imageIndex"
    }

    object QrContacts : Screen("qrContacts")
    object Surveys : Screen("surveys")

    object ChatThread :
        Screen("chatThread/{id}/{hasInput}/{chatTitle}/{suggestionTitle}/{categoryId}") {
        /**
         * Kotlin writes null template values as the text null, so all five segments are always
         * present; for a chat id printing as 3 with every default, the path is
         * chatThread/3/true/null/null/null.
         */
        operator fun invoke(
            chatId: ChatId,
            hasInput: Boolean = true,
            chatTitle: String? = null,
            suggestionTitle: String? = null,
            categoryId: SuggestionFilterCategoryId? = null
        ) = "chatThread/${chatId.value}/$hasInput/${chatTitle?.let(Uri::encode)}/${suggestionTitle?.let(Uri::encode)}/${categoryId?.value}"
    }

    object PaySlips : Screen("payslips/?tab={tab}") {
        operator fun invoke(tab: WalletTab): String = "payslips/?tab=${tab.name}"
    }

    object PaySlipDetail : Screen("payslipDetail/{id}/?pin={pin}") {
        /**
         * The id is gson-serialized rather than reduced to its value, so the receiver must
         * deserialize it. A missing pin leaves an empty query value, ending the path in ?pin=.
         */
        operator fun invoke(paySlipId: PaySlipId, pin: PinCode?): String =
            "payslipDetail/" + gson.toJson(paySlipId) + "/?pin=" + (pin?.value ?: "")
    }

    object BonusDetail : Screen("bonusDetail/{bonusType}") {
        operator fun invoke(bonusType: BonusType): String =
            "bonusDetail/" + gson.toJson(bonusType)
    }

    object TaxesDetail : Screen("taxesDetail/{id}/?pin={pin}") {
        /**
         * Works like the payslip detail route: a serialized key, and an empty pin value when no
         * pin is given.
         */
        operator fun invoke(taxesKey: TaxesKey, pin: PinCode?): String =
            "taxesDetail/" + gson.toJson(taxesKey) + "/?pin=" + (pin?.value ?: "")
    }

    object Benefits : Screen("benefits/{id}") {
        operator fun invoke(benefitCategoryId: BenefitCategoryId): String =
            "benefits/${benefitCategoryId.value}"
    }

    object BenefitCategories : Screen("benefitCategories")

    object BenefitDetail : Screen("benefit/{id}") {
        operator fun invoke(benefitId: BenefitId): String =
            "benefit/${benefitId.value}"
    }

    object DiscountDetail : Screen("discount/{id}") {
        operator fun invoke(discountId: DiscountId): String =
            "discount/${discountId.value}"
    }

    object Faqs : Screen("faqs/{id}") {
        operator fun invoke(faqCategoryId: FaqCategoryId): String =
            "faqs/${faqCategoryId.value}"
    }

    object FaqDetail : Screen("faq/{id}") {
        operator fun invoke(faqId: FaqId): String =
            "faq/${faqId.value}"
    }

    object PhotoAlbumDetail : Screen("photoAlbumDetail/{id}") {
        operator fun invoke(photoAlbumId: PhotoAlbumId): String =
            "photoAlbumDetail/${photoAlbumId.value}"
    }

    object VacancyDetail : Screen("vacancies/{id}") {
        operator fun invoke(vacancyId: VacancyId): String =
            "vacancies/${vacancyId.value}"
    }

    object ContactDetail : Screen("contact/{contact}") {
        /**
         * The whole contact travels as JSON in one path segment; Uri.encode escapes its braces,
         * quotes and slashes so the JSON cannot split the path.
         */
        operator fun invoke(contact: Contact): String =
            "contact/" + android.net.Uri.encode(gson.toJson(contact))
    }

    object NewsDetail : Screen("newsDetail/{newsId}") {
        operator fun invoke(newsId: NewsId): String =
            "newsDetail/${newsId.value}"
    }

    object AdminHarmonyChat :
        Screen("adminHarmonyChat/{chatMessage}/{userName}/{userId}/{chatId}") {
        /**
         * The arguments come in a different order from the path, which starts with the message.
         * String concatenation turns a null name, user id or chat id into the segment text null,
         * so the four segments are always present.
         */
        operator fun invoke(
            userName: String?,
            userId: UserId?,
            chatMessage: AdminChatMessage?,
            chatId: ChatId? = null
        ): String = "adminHarmonyChat" +
                "/" + gson.toJson(chatMessage).encodeUrl() +
                "/" + userName?.let(Uri::encode) +
                "/" + userId?.value +
                "/" + chatId?.value
    }

    object SuggestionDetail : Screen("suggestion/{id}") {
        operator fun invoke(suggestionId: SuggestionId): String =
            "suggestion/${suggestionId.value}"
    }
}
