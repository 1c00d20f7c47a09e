/*
 * Builds the content of a bottom sheet for adding a suggestion photo. A column padded against
 * keyboard and navigation bar insets holds a header with a close action, then camera and gallery
 * rows whose rounded shapes join into one card. Each row's click runs an action built from the
 * shared close callback, scope, snackbar state, context and that row's own activity-result
 * launcher.
 */
package app.ui.suggestions

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import sk.tormefen.emp.app.R

internal fun sheetContent(
    closeSheet: () -> Job,
    context: Context,
    scope: CoroutineScope,
    takeImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
    snackbarState: SnackbarHostState,
    pickImage: ManagedActivityResultLauncher<Intent, ActivityResult>,
): @Composable ColumnScope.() -> Unit = {

    Column(
        modifier = Modifier
            .composed {
                // Merges IME and navigation bar insets into one source, remembered per inset pair
                // so it is rebuilt only when either changes.
                val windowInsets = with(LocalWindowInsets.current) {
                    remember(ime, navigationBars) {
                        derivedWindowInsetsTypeOf(ime, navigationBars)
                    }
                }
                // Top is not applied, so only start, end and bottom insets pad the sheet, keeping
                // its rows clear of the keyboard.
                padding(
                    rememberInsetsPaddingValues(
                        insets = windowInsets,
                        applyStart = true,
                        applyEnd = true,
                        applyBottom = true
                    )
                )
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Remembered with closeSheet as key, so the close handler is rebuilt only when a different
        // callback arrives.
        SheetHeader(
            title = stringResource(id = R.string.suggestion_new_add_photo),
            onClose = remember(closeSheet) { SuggestionsScreenCloseSheet(closeSheet) }
        )

        Column(
            modifier = Modifier
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Top corners rounded with a divider below make this the upper half of a card. Its
            // action object is created anew on each recomposition.
            ChooserItem(
                text = stringResource(id = R.string.suggestion_new_add_photo_camera),
                shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
                hasDivider = true,
                onClick = TakeImageAction(closeSheet, context, scope, takeImage, snackbarState)::invoke
            )

            // Bottom corners rounded and no divider close the card under the camera row.
            ChooserItem(
                text = stringResource(id = R.string.suggestion_new_add_photo_gallery),
                shape = RoundedCornerShape(bottomStart = 16.dp, bottomEnd = 16.dp),
                onClick = PickImageAction(closeSheet, pickImage, scope, snackbarState, context)::invoke
            )
        }
    }
}
