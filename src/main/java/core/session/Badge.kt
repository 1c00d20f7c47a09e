/*
 * Turns a JSON response into Badges by reading optional integer counts under "data", one per
 * feature key. Any missing or non-positive count becomes null, so only real badges survive. A few
 * keys land under other names, such as SURVEYS_RESULT as surveyFinished and PHOTO_GALLERY as
 * gallery.
 */
package core.session

import common.core.Json
import common.core.get
import common.core.getNullInt

/**
 * Each key is read the same way, so adding a badge needs a key lookup here and a matching Badges
 * field.
 */
fun parseBadges(json: Json): Badges {
    val data = json["data"]

    val suggestionAll = data["ALL_SUGGESTIONS"].getNullInt().toBadgeNumber()
    val suggestionMy = data["MY_SUGGESTIONS"].getNullInt().toBadgeNumber()

    val surveyCurrent = data["SURVEYS_CURRENT"].getNullInt().toBadgeNumber()
    val surveyResult = data["SURVEYS_RESULT"].getNullInt().toBadgeNumber()

    val chat = data["HARMONY_CHAT"].getNullInt().toBadgeNumber()
    val vacancy = data["VACANCY"].getNullInt().toBadgeNumber()
    val discount = data["DISCOUNT"].getNullInt().toBadgeNumber()

    val photoGallery = data["PHOTO_GALLERY"].getNullInt().toBadgeNumber()
    val radio = data["RADIO"].getNullInt().toBadgeNumber()
    val podcasts = data["PODCASTS"].getNullInt().toBadgeNumber()

    val employeeBenefits = data["EMPLOYEE_BENEFITS"].getNullInt().toBadgeNumber()

    val news = data["NEWS"].getNullInt().toBadgeNumber()
    val wallet = data["WALLET"].getNullInt().toBadgeNumber()
    val calendar = data["CALENDAR"].getNullInt().toBadgeNumber()

    return Badges(
        suggestionAll = suggestionAll,
        suggestionMy = suggestionMy,
        chat = chat,
        surveyCurrent = surveyCurrent,
        surveyFinished = surveyResult,
        vacancy = vacancy,
        discount = discount,
        gallery = photoGallery,
        radio = radio,
        podcast = podcasts,
        benefits = employeeBenefits,
        news = news,
        wallet = wallet,
        calendar = calendar
    )
}

// Only positive counts are shown as a badge
private fun Int?.toBadgeNumber(): Int? {
    // Example: 3 stays 3, while null, 0 or -2 all give null.
    return when {
        this == null -> null
        this > 0 -> this
        else -> null
    }
}
