/*
 * Identifies one tax document by year and kind, compared by value.
 */
package core.taxes

data class TaxesKey(val year: Int, val document: RzdDocument)
