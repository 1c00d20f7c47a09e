/*
 * Renders SurveyItem with fixed survey data whose description, active time and url are all null,
 * passing false and an empty lambda.
 */
package app.ui.surveys

import androidx.compose.runtime.Composable
import app.core.surveys.Survey
import app.core.surveys.SurveyId

val CurrentSurveyItemNoDetails: @Composable () -> Unit = {
    SurveyItem(
        Survey(
            id = SurveyId(""),
            name = "Toto by mohol byt nazov prieskumu ak by sa mi chcelo ho piset",
            description = null,
            activeTime = null,
            url = null
        ),
        false,
        {}
    )
}
