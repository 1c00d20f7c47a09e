/*
 * Renders the detail screen for one benefit from state kept in S.benefitDetails, looked up by the
 * given id. A toolbar with a back action sits above a body that crossfades between loading,
 * failure and content views. When no state exists yet for the id, the body sends a
 * GetBenefitDetail message instead of drawing anything. In the content view the benefit's name and
 * category are shown, then either an empty placeholder or its dynamic components, and the gallery
 * and web-page callbacks are forwarded to those components.
 */
package app.ui.benefits

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.LocalContentColor
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.google.accompanist.insets.navigationBarsPadding
import com.google.accompanist.insets.statusBarsPadding

import app.core.benefits.BenefitDetail
import app.core.benefits.BenefitId
import app.core.benefits.BenefitMsg

import common.EffectSend
import common.c
import common.core.Content
import common.core.ErrorWithMsg
import common.core.Failure
import common.core.GrState
import common.core.Loading
import common.core.contentOrNull
import common.core.get
import common.t
import common.value

import core.S
import core.benefitDetails

import ui.common.KiaEmpty
import ui.common.KiaFailure
import ui.common.KiaLoading
import ui.common.SimpleToolbar
import ui.news.news_detail.DynamicContent

import sk.tormefen.emp.app.R

@Composable
fun BenefitDetailScreen(
    benefitId: BenefitId,
    onGallery: (galleryPages: List<String>) -> Unit,
    onWebPage: (url: String) -> Unit,
    onBack: () -> Unit,
) {
    // The lookup result is nullable. Null is handled as its own case in the crossfade below, where
    // it sends the request for this id.
    val benefitDetail: GrState<ErrorWithMsg, BenefitDetail>? = value(S.benefitDetails.get(benefitId))

    Surface(modifier = Modifier.fillMaxSize(), color = c.background) {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // The title text is nullable because benefitDetail may be null or not yet hold
            // content, so the toolbar can show no title while loading or after a failure.
            SimpleToolbar(
                modifier = Modifier.statusBarsPadding(),
                text = benefitDetail.contentOrNull?.name,
                onBack = onBack
            )

            // weight(1f) gives the body all the height left below the toolbar, so the fillMaxSize
            // children below fill only that area and not the whole screen.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // The crossfade is keyed on the whole state, so a change such as Loading to
                // Content animates. Each branch applies navigationBarsPadding itself, which keeps
                // its bottom edge clear of the navigation bar.
                Crossfade(targetState = benefitDetail) { state ->
                    when (state) {
                        is Loading -> KiaLoading(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding()
                        )

                        is Failure -> KiaFailure(
                            modifier = Modifier
                                .fillMaxSize()
                                .navigationBarsPadding(),
                            error = state.value,
                            buttonBackgroundColor = c.background
                        )

                        is Content -> Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .verticalScroll(rememberScrollState())
                                .navigationBarsPadding(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The name is shown again in the body with larger type, under the
                            // toolbar title.
                            Text(
                                modifier = Modifier.padding(
                                    top = 24.dp,
                                    start = 16.dp,
                                    end = 16.dp
                                ),
                                text = state.value.name,
                                style = t.h5
                            )
                            // The category is drawn at 60 percent of the current content color's
                            // alpha, so it reads as secondary to the name above it.
                            Text(
                                modifier = Modifier.padding(
                                    top = 16.dp,
                                    start = 16.dp,
                                    end = 16.dp,
                                    bottom = 32.dp
                                ),
                                text = state.value.categoryName,
                                style = t.body2,
                                color = LocalContentColor.current.copy(alpha = 0.6f)
                            )

                            // With no components, a placeholder message is shown in the space that
                            // weight(1f) leaves below the texts.
                            if (state.value.components.isEmpty()) {
                                KiaEmpty(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                    text = stringResource(id = R.string.benefits_detail_empty),
                                    contentColor = c.primary.copy(alpha = 0.4f)
                                )
                            } else {
                                // Both callbacks are passed through unchanged, so gallery and
                                // web-page taps reach the caller of this screen.
                                DynamicContent(
                                    state.value.components,
                                    onGallery = onGallery,
                                    onWebPage = onWebPage
                                )
                            }
                        }

                        // This branch draws nothing and only sends the request for this benefit
                        // id, so the body stays empty until state exists for the id.
                        null -> EffectSend(BenefitMsg.GetBenefitDetail(benefitId))
                    }
                }

            }

        }
    }
}
