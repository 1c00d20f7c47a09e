/*
 * Handles FAQ messages by updating the shared app state. Each FaqMsg case runs inside ifSession
 * with its token and builds an authorized GET on a kiaUrl endpoint. The result goes to loadPage or
 * loadOrUpdate under a lens into S. Categories and FAQs are requested page by page with the shared
 * page size, with FAQ lists keyed by category id and details keyed by FAQ id. The private parsers
 * turn the response's data object into FaqCategory, Faq or FaqDetail values.
 */
@file:JvmName("FaqKt")

package app.core.faq

import common.core.Json
import common.core.MutableAtom
import common.core.get
import common.core.intoList
import common.core.loadOrUpdate
import common.core.loadPage
import common.core.nullList
import common.core.nullString
import common.core.string

import core.AppState
import core.S
import core.authorizedHeaders
import core.faqCategories
import core.faqDetails
import core.faqs
import core.get
import core.ifSession
import core.kiaUrl

import okhttp3.OkHttpClient

import zoom.at

private
/**
 * This is sent as pageSize on both list endpoints and also passed to intoList, so the two values
 * always agree.
 */
const val pageSize = 20

suspend
fun MutableAtom<AppState>.updateFaqs(client: OkHttpClient, msg: FaqMsg) = when (msg) {
  is FaqMsg.GetFaqCategories -> {
    ifSession { token ->
      loadPage(
        S.faqCategories,
        intoList(pageSize) { i ->
          get(
            client,
            kiaUrl("faq-categories?current=$i&pageSize=$pageSize"),
            authorizedHeaders(token),
            ::parseFaqCategory,
          )
        }
      )
    }
  }
  is FaqMsg.GetFaqs -> ifSession { token ->
    loadPage(
      S.faqs.at(msg.categoryId),
      intoList(pageSize) { i ->
        get(
          client,
          kiaUrl("faqs?current=$i&pageSize=$pageSize&categoryID=${msg.categoryId.value}"),
          authorizedHeaders(token),
          ::parseFaqs,
        )
      })
  }
  is FaqMsg.GetFaqDetail -> ifSession { token ->
    loadOrUpdate(
      this,
      S.faqDetails.at(msg.faqId),
      {
        get(
          client,
          kiaUrl("faqs/${msg.faqId.value}"),
          authorizedHeaders(token),
          ::parseFaqDetail,
        )
      })
  }
}

private
fun
parseFaqCategory(json: Json): List<FaqCategory> =
  json["data"]["faqCategories"].nullList?.map {
    FaqCategory(
      id = FaqCategoryId(it["id"].string),
      name = it["name"].string,
      icon = it["icon"].nullString,
    )
  } ?: emptyList()

private
fun
parseFaqs(json: Json): List<Faq> =
  json["data"]["faqs"].nullList?.map {
    Faq(
      id = FaqId(it["id"].string),
      question = it["question"].string,
    )
  } ?: emptyList()

private
fun
/**
 * Reads question and answer directly from data, one level shallower than the list parsers, which
 * read a named array inside data.
 */
parseFaqDetail(json: Json): FaqDetail =
  json["data"].let {
    FaqDetail(
      question = it["question"].string,
      answer = it["answer"].string,
    )
  }
