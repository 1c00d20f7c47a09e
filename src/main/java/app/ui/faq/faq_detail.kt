/*
 * Shows the details of one FAQ entry, picked by its id, below a toolbar with a back action. The
 * screen reads the stored state for that id and renders one of three views: the question and
 * answer, an error view, or a loading indicator. When no state exists yet for the id, it sends a
 * message asking for the details, and the screen follows the state as it changes. Two previews
 * render the full screen and the content view alone inside the app theme.
 */
package app.ui.faq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import app.core.faq.FaqDetail
import app.core.faq.FaqId
import app.core.faq.FaqMsg

import common.C
import common.EffectSend
import common.T
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.get
import common.value

import core.S
import core.faqDetails

import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding

import sk.tormefen.emp.app.R

import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.theme.KiaTheme

@Composable
fun FaqDetailScreen(faqId: FaqId, onBack: () -> Unit) {
    // The lookup is keyed by faqId, so each entry has its own state; a null result means nothing
    // has been stored for this id yet.
    val state = S.faqDetails[faqId].value()
    Surface(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.faq_detail_title),
                onBack = onBack
            )
            // The weight gives this box all the height left under the toolbar, so every state view
            // fills the same area.
            Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
                when (state) {
                    is Content -> {
                        // Scrolling is applied after the side padding, and navigation bar padding
                        // is applied last, so a long answer can scroll while its end stays clear
                        // of the system bar.
                        FaqDetailContent(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 16.dp)
                                .verticalScroll(rememberScrollState())
                                .navigationBarsPadding(),
                            detail = state.value
                        )
                    }
                    is Failure ->
                        KiaFailure(modifier = Modifier.fillMaxSize().navigationBarsPadding(), error = state.value, buttonBackgroundColor = C.surface)
                    is Loading ->
                        KiaLoading(modifier = Modifier.fillMaxSize().navigationBarsPadding())
                    // Only the null case sends the fetch message; the else branch draws nothing
                    // for any other state type.
                    null ->
                        EffectSend(FaqMsg.GetFaqDetail(faqId))
                    else -> {}
                }
            }
        }
    }
}

@Composable
private fun FaqDetailContent(modifier: Modifier = Modifier, detail: FaqDetail) {
    Column(modifier = modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The extra top and bottom padding separates the heading-styled question from the
        // body-styled answer.
        Text(modifier = Modifier.padding(top = 24.dp, bottom = 32.dp), text = detail.question, style = T.h5)
        Text(modifier = Modifier.padding(bottom = 16.dp), text = detail.answer, style = T.body1)
    }
}

@Preview("FaqDetailScreen")
@Composable
fun FaqDetailScreenPreview() {
    KiaTheme {
        // This preview shows whatever state is stored for id "1", and the back action does
        // nothing.
        FaqDetailScreen(faqId = FaqId("1")) {}
    }
}

@Preview("FaqDetailContent")
@Composable
fun FaqDetailContentPreview() {
    KiaTheme {
        // The blank line in the sample answer shows how a multi-paragraph answer wraps and spaces.
        FaqDetailContent(
            detail = FaqDetail(
                question = "Question",
                answer = "Answer 1.\n\nAnswer 2."
            )
        )
    }
}
