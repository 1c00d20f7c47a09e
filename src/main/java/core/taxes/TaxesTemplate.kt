/*
 * Wraps the taxes template content as a nullable string.
 */
package core.taxes

data class TaxesTemplate(val data: String?)
