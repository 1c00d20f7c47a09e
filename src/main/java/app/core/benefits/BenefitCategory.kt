/*
 * A benefit category: its id, its name and a nullable icon string.
 */
package app.core.benefits

data class BenefitCategory(
    val id: BenefitCategoryId,
    val name: String,
    val icon: String?
)
