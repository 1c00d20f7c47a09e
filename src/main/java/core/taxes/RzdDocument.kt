/*
 * Lists the three document kinds that TaxesKey pairs with a year.
 */
package core.taxes

enum class RzdDocument {
    RZD, INCOME_CONFIRM, PERCENTS_FROM_INCOME
}
