/*
 * Share icon button for a vacancy detail row, shown only when the detail state holds content with
 * a url. Clicking it passes a localized title and the url to shareText, whose fallback shows an
 * error snackbar.
 */
package app.ui.vacancies

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import app.core.vacancies.VacancyDetail
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.contentOrNull
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R
import ui.common.KiaIconButton
import common.shareText

@Composable
fun RowScope.VacancyShareButton(vacancyDetail: GrState<ErrorWithMsg, VacancyDetail>?, scope: CoroutineScope, snackbarState: SnackbarHostState) {
    // A null state, a state without content, or content with a null url emits nothing, so no
    // button appears.
    vacancyDetail.contentOrNull?.url?.let { url ->
        val context = LocalContext.current
        KiaIconButton(
            onClick = {
                context.shareText(
                    context.getString(R.string.vacancy_detail_share_title),
                    url,
                    fallback = {
                        scope.launch {
                            // onClick is not a suspend context, so the snackbar is launched in the
                            // scope the caller passed in.
                            snackbarState.showSnackbar(context.getString(R.string.vacancy_detail_share_error))
                        }
                    }
                )
            },
            content = { Icon(Icons.Default.Share, null) }
        )
    }
}
