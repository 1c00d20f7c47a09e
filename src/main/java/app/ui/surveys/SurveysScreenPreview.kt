/*
 * Holds a composable lambda that calls SurveyScreen with no arguments.
 */
package app.ui.surveys

import androidx.compose.runtime.Composable

val SurveysScreenPreview: @Composable() () -> Unit = { SurveyScreen() }
