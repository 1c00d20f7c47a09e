package app.core.surveys

/**
 * The server's id of a survey.
 */
data class SurveyId(val value: String)
