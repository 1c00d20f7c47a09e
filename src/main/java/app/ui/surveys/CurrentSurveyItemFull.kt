/*
 * Renders SurveyItem with fixed survey data in which every optional field is filled, passing true
 * and an empty lambda that does nothing when invoked.
 */
package app.ui.surveys

import androidx.compose.runtime.Composable
import app.core.surveys.Survey
import app.core.surveys.SurveyId

val CurrentSurveyItemFull: @Composable () -> Unit = {
    SurveyItem(
        Survey(
            id = SurveyId(""),
            name = "Toto by mohol byt nazov prieskumu ak by sa mi chcelo ho piset",
            description = "Nejaky popisok",
            activeTime = "24.12.2021",
            url = "www.survey.example"
        ),
        true,
        {}
    )
}
