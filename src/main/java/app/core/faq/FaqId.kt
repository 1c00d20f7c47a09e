package app.core.faq

/**
 * The server's id of a question.
 */
data class FaqId(val value: String)
