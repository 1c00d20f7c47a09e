/*
 * Holds one FAQ entry's id and question text, as built from list responses.
 */
package app.core.faq

data class Faq(val id: FaqId, val question: String)
