/*
 * Holds one survey's id, name and optional description, active time and URL.
 */
package app.core.surveys

data class Survey(
  val id: SurveyId,
  val name: String,
  val description: String?,
  val activeTime: String?,
  val url: String?,
)
