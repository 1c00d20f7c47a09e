/*
 * Binds each entry on the others screen to its action. Eight entries get navigation callbacks
 * built from the shared NavHostController. The Facebook, YouTube and LinkedIn entries get
 * callbacks that open links through the Context.
 */
package ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import app.ui.others.OthersScreen

internal class OthersScreenContent(
    private val controller: NavHostController,
    private val context: Context
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every callback object is created anew on each recomposition. The parameter names do not
        // match the callback names one to one: onActualPositions goes to NavigateToVacancies,
        // onCompetitions to NavigateToSurveys, and onQuestionsAndAnswers to
        // NavigateToFaqCategories.
        OthersScreen(
            onActualPositions = NavigateToVacancies(
                controller = controller
            ),
            onCompetitions = NavigateToSurveys(
                controller = controller
            ),
            onBenefits = NavigateToBenefitCategories(
                controller = controller
            ),
            onDiscounts = NavigateToDiscounts(
                controller = controller
            ),
            onAudio = NavigateToAudio(
                controller = controller
            ),
            onPhotoAlbums = NavigateToPhotoAlbums(
                controller = controller
            ),
            onImportantLinks = NavigateToImportantLinks(
                controller = controller
            ),
            onQuestionsAndAnswers = NavigateToFaqCategories(
                controller = controller
            ),
            onFacebook = OpenOtherFacebookLink(
                context = context
            ),
            onYoutube = OpenYoutubeLink(
                context = context
            ),
            onLinkedin = OpenLinkedInLink(
                context = context
            )
        )
    }
}
