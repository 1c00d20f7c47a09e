/*
 * Shows the canteen web page in a full-screen column with a toolbar whose back action calls
 * onBack. On entry it sends a session message asking for the canteen URL, then renders by that
 * URL's state: a web page for content, a failure view for an error, a placeholder while loading,
 * and the request again when no state exists yet. A local show flag, passed to the web page as its
 * loading setter, decides together with the loading state whether a plain primary-coloured cover
 * hides the content area.
 */
package app.ui.overview

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding
import common.EffectSend
import common.c
import common.value
import common.core.Content
import common.core.Failure
import common.core.Loading
import common.core.isLoading
import core.S
import core.canteenUrl
import core.session.SessionMsg
import sk.tormefen.emp.app.R
import ui.common.KiaFailure
import ui.common.SimpleToolbar
import ui.common.WebPage

@Composable
fun CanteenScreen(onBack: () -> Unit) {

    // Asks for the URL as the screen composes; the null branch below repeats the request if no
    // state has arrived.
    EffectSend(SessionMsg.GetCanteenUrl)

    Surface(color = MaterialTheme.colors.primary) {
        Column(modifier = Modifier.fillMaxSize()) {

            val canteenUrl = value(S.canteenUrl)

            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = stringResource(R.string.overview_canteen),
                onBack = onBack,
            )

            // weight(1f) gives this box all the height left under the toolbar, so content and
            // cover share one area.
            Box(
                modifier = Modifier.navigationBarsPadding().weight(1f),
                contentAlignment = Alignment.Center
            ) {
                // stays true until the page reports it has loaded
                val (show, setShow) = remember { mutableStateOf(true) }
                when (val state = canteenUrl) {
                    is Content -> WebPage(pageUrl = state.value, setIsLoading = setShow)
                    is Failure -> {
                        KiaFailure(
                            modifier = Modifier.fillMaxSize(),
                            error = state.value,
                            iconAlpha = 1f,
                            textAlpha = 1f,
                            buttonBackgroundColor = c.primary,
                        )
                        // Without clearing the flag here the cover would stay over the failure
                        // view, since no page ever reports it has loaded.
                        setShow(false)
                    }
                    is Loading -> ComposableSingletonsCanteen.lambda1()
                    null -> EffectSend(SessionMsg.GetCanteenUrl)
                }
                // Declared after the content so it draws on top; it covers while either the flag
                // is still set or the URL is loading.
                if (show || canteenUrl.isLoading()) {
                    Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colors.primary) {

                    }
                }
            }
        }
    }
}
