/*
 * Messages that request FAQ categories, the FAQs of one category, or one FAQ's detail.
 */
package app.core.faq

import common.core.BaseMsg

sealed class FaqMsg : BaseMsg {
    object GetFaqCategories : FaqMsg()
    data class GetFaqs(val categoryId: FaqCategoryId) : FaqMsg()
    data class GetFaqDetail(val faqId: FaqId) : FaqMsg()
}
