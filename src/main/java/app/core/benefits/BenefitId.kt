package app.core.benefits

/**
 * The server's id of an employee benefit.
 */
data class BenefitId(val value: String)
