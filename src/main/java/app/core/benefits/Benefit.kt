/*
 * Holds a benefit's id, its name and the name of its category.
 */
package app.core.benefits

data class Benefit(
    val id: BenefitId,
    val name: String,
    val categoryName: String
)
