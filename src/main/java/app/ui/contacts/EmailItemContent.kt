/*
 * Adds one lazy-list row for a single e-mail address, and clicking it opens a mail app addressed
 * to that address. When no activity can handle the request, the failure callback shows the no-app
 * message in the snackbar.
 */
package app.ui.contacts

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.SnackbarHostState
import common.openMailApp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R

// E-mail row; a snackbar is shown when no mail app is available.
internal fun LazyListScope.EmailItemContent(
    email: String,
    context: Context,
    scope: CoroutineScope,
    snackbarState: SnackbarHostState
) {
    item {
        EmailItem(
            email = email,
            onClick = {
                openMailApp(
                    context,
                    email,
                    "",
                    "",
                    onActivityNotFoundException = {
                        scope.launch {
                            // Launching keeps the suspending showSnackbar call out of the
                            // non-suspending failure callback.
                            snackbarState.showSnackbar(context.getString(R.string.contacts_detail_no_app))
                        }
                    }
                )
            }
        )
    }
}
