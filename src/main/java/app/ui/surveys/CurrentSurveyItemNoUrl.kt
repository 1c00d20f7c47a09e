/*
 * Renders SurveyItem with fixed survey data that has a description and a date-range active time
 * but a null url, passing true and an empty lambda.
 */
package app.ui.surveys

import androidx.compose.runtime.Composable
import app.core.surveys.Survey
import app.core.surveys.SurveyId

val CurrentSurveyItemNoUrl: @Composable () -> Unit = {
    SurveyItem(
        Survey(
            id = SurveyId(""),
            name = "Toto by mohol byt nazov prieskumu ak by sa mi chcelo ho piset",
            description = "Nejaky popisok",
            activeTime = "15.12.2012 - 24.12.2021",
            url = null
        ),
        true,
        {}
    )
}
