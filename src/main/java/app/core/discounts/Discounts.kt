/*
 * Loads discount data into the state. GetDiscounts can first refresh the category list, then reads
 * the selected category from the updated state and fetches a page of discounts for that category
 * and the search text. GetDiscount loads one detail by id, and SetFilterCategory changes only the
 * selection. Pages are stored under a DiscountFilter key, so each pair of category and search text
 * keeps its own list. The order matters: the category refresh settles the selection before the
 * filter is built, so the page request uses the category the refresh left selected.
 */
package app.core.discounts

import common.core.Json
import common.core.Success
import common.core.resultWorker
import common.core.MutableAtom
import common.core.getNullList
import common.core.getNullString
import common.core.getString
import common.core.intoList
import common.core.loadOrUpdate
import common.core.loadPage
import common.core.update
import common.encodeUrl
import common.text
import core.AppState
import core.S
import core.authorizedHeaders
import core.discountDetails
import core.discounts
import core.get
import core.ifSession
import core.kiaUrl
import core.param
import gr.addAndTrySelect
import okhttp3.OkHttpClient
import sk.tormefen.emp.app.R
import zoom.at

private const val pageSize = 20

/**
 * Stands for all categories: with it selected, discounts are not filtered by category.
 */
val defaultDiscountCategory = DiscountFilterCategory(
    id = DiscountFilterCategoryId("-1"),
    name = text(R.string.discount_category_all),
)

/**
 * Discounts are paged per filter (category and search text); the categories are reloaded on
 * request, keeping the selected one.
 */
suspend fun MutableAtom<AppState>.updateDiscount(client: OkHttpClient, msg: DiscountMsg) = when (msg) {
    is DiscountMsg.GetDiscounts -> ifSession { token ->
        if (msg.refreshCategories) {
            // A failed category request changes nothing, because only a Success updates the
            // categories.
            val categories = resultWorker { get(client, kiaUrl("discount-categories"), authorizedHeaders(token), ::parseCategories) }
            if (categories is Success) update {
                // The default category is added to the fetched ones, and the current selection is
                // passed in so it can stay selected.
                copy(discountFilterCategories = categories.value.addAndTrySelect(defaultDiscountCategory, discountFilterCategories.selected))
            }
        }
        // Read after that update, so the page request uses the selection the refresh left.
        val category = value().discountFilterCategories.selected
        // A blank search and the default category are both handed to param as null. Any other
        // category goes out by its id value, and any other search is URL-encoded.
        loadPage(S.discounts at DiscountFilter(category.id, msg.searchQuery), intoList(pageSize) { page ->
            get(
                client,
                kiaUrl(
                    "discounts?current=$page&pageSize=$pageSize" +
                        param("&search", msg.searchQuery.takeIf { it.isNotBlank() }?.encodeUrl()) +
                        param("&categoryID", category.takeIf { it != defaultDiscountCategory }?.id?.value)
                ),
                authorizedHeaders(token),
                ::parseDiscounts,
            )
        })
    }

    is DiscountMsg.GetDiscount -> ifSession { token ->
        loadOrUpdate(S.discountDetails at msg.discountId) {
            get(client, kiaUrl("discounts/${msg.discountId.value}"), authorizedHeaders(token), ::parseDiscountDetail)
        }
    }

    is DiscountMsg.SetFilterCategory ->
        update { copy(discountFilterCategories = discountFilterCategories.Item(msg.category).select()) }
}

private fun parseCategories(json: Json): List<DiscountFilterCategory> =
    json["data"]["discountCategories"].getNullList().orEmpty().map {
        // Names are wrapped in text, the same type that holds the default category's resource
        // name.
        DiscountFilterCategory(DiscountFilterCategoryId(it["id"].getString()), text(it["name"].getString()))
    }

/** data.discounts: id, name, category.name, image? */
private fun parseDiscounts(json: Json): List<Discount> =
    json["data"]["discounts"].getNullList().orEmpty().map {
        Discount(DiscountId(it["id"].getString()), it["name"].getString(), it["category"]["name"].getString(), it["image"].getNullString())
    }

/**
 * Reads the object under data. The server's image becomes imageUrl and its url becomes actionUrl.
 */
private fun parseDiscountDetail(json: Json): DiscountDetail = json["data"].let {
    DiscountDetail(
        id = DiscountId(it["id"].getString()),
        name = it["name"].getString(),
        category = it["category"]["name"].getString(),
        description = it["description"].getNullString(),
        imageUrl = it["image"].getNullString(),
        actionUrl = it["url"].getNullString(),
    )
}
