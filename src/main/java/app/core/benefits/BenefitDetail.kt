/*
 * Holds the same fields as a benefit, plus a list of news components.
 */
package app.core.benefits

import core.news.NewsComponent

data class BenefitDetail(
    val id: BenefitId,
    val name: String,
    val categoryName: String,
    val components: List<NewsComponent>
)
