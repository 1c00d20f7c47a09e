/*
 * Closed set of survey messages: fetch current or finished surveys, mark one seen, or reset.
 */
package app.core.surveys

import common.core.BaseMsg

sealed class SurveyMsg : BaseMsg {

  object GetCurrent : SurveyMsg()

  object GetFinished : SurveyMsg()

  data class MarkAsSeen(val surveyId: SurveyId) : SurveyMsg()

  data class ResetSurveys(val current: Boolean) : SurveyMsg()
}
