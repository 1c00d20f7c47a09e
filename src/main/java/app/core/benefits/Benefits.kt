/*
 * Handles benefit messages by fetching, with the session token, either a paged list of benefit
 * categories, a paged list of one category's benefits, or one benefit's detail, then parsing the
 * JSON reply into model objects. Category pages land in S.benefitCategories, benefit pages in
 * S.benefits keyed by category id, and details in S.benefitDetails keyed by benefit id. Each
 * request runs inside ifSession, which supplies the token.
 */
package app.core.benefits

import app.send
import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.ifExists
import common.core.intoList
import common.core.list
import common.core.loadOrUpdate
import common.core.loadPage
import common.core.nullList
import common.core.nullString
import common.core.onSuccess
import common.core.string
import core.AppState
import core.S
import core.authorizedHeaders
import core.benefitCategories
import core.benefitDetails
import core.benefits
import core.get
import core.ifSession
import core.kiaUrl
import core.news.parseComponent
import core.session.ClearBadgeType
import core.session.SessionMsg
import okhttp3.OkHttpClient

/**
 * The same value goes to intoList and into each request's pageSize parameter.
 */
private const val pageSize = 20

/**
 * The page number i appears in each URL as the current parameter.
 */
suspend fun MutableAtom<AppState>.updateBenefit(client: OkHttpClient, msg: BenefitMsg) =
	when (msg) {
		is BenefitMsg.GetBenefitCategories -> ifSession { token ->
			loadPage(S.benefitCategories, intoList(pageSize) { i ->
				get(
					client,
					kiaUrl("employee-benefit-categories?current=$i&pageSize=$pageSize"),
					token.authorizedHeaders(),
					Json::parseBenefitCategories
				).onSuccess {
					// Loading the first page clears the benefits badge
					if (i == 1)
						send(SessionMsg.ClearBadge(ClearBadgeType.EMPLOYEE_BENEFITS))
				}
			})
		}

		is BenefitMsg.GetBenefits -> ifSession { token ->
			loadPage(S.benefits[msg.categoryId], intoList(pageSize) { i ->
				get(
					client,
					kiaUrl(
						"employee-benefits?categoryID=" +
								"${msg.categoryId.value}&current=$i&pageSize=$pageSize"
					),
					token.authorizedHeaders(),
					Json::parseBenefits
				)
			})
		}

		is BenefitMsg.GetBenefitDetail -> ifSession { token ->
			loadOrUpdate(S.benefitDetails[msg.benefitId]) {
				get(
					client,
					kiaUrl("employee-benefits/${msg.benefitId.value}"),
					token.authorizedHeaders(),
					Json::parseBenefitDetail
				)
			}
		}
	}

/**
 * A missing or null benefitCategories list yields an empty list; icon may be absent, while id and
 * name are read with string.
 */
private fun Json.parseBenefitCategories() =
	this["data"]["benefitCategories"].nullList?.map {
		BenefitCategory(
			BenefitCategoryId(it["id"].string),
			it["name"].string,
			it["icon"].nullString
		)
	}.orEmpty()

private fun Json.parseBenefits() =
	this["data"]["benefits"].nullList?.map {
		// Only the category's name is kept.
		Benefit(BenefitId(it["id"].string), it["name"].string, it["category"]["name"].string)
	}.orEmpty()

private fun Json.parseBenefitDetail() =
	this["data"].let {
		val benefitId = BenefitId(it["id"].string)
		val name = it["name"].string
		val categoryName = it["category"]["name"].string
		// A missing content field gives an empty list, and items that parseComponent maps to null
		// are dropped.
		val content = it["content"].ifExists { c ->
			c["items"].list.mapNotNull(::parseComponent)
		}.orEmpty()
		BenefitDetail(benefitId, name, categoryName, content)
	}
