package app.core.faq

/**
 * A question with its answer, loaded by id.
 */
data class FaqDetail(val question: String, val answer: String)
