/*
 * A sealed set of benefit messages: get benefits by category id, get detail by benefit id, or get
 * categories with no argument.
 */
package app.core.benefits

import common.core.BaseMsg

sealed class BenefitMsg : BaseMsg {
    data class GetBenefits(
        val categoryId: BenefitCategoryId
    ) : BenefitMsg()
    data class GetBenefitDetail(
        val benefitId: BenefitId
    ) : BenefitMsg()
    object GetBenefitCategories: BenefitMsg()
}
