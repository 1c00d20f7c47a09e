/*
 * Adds one lazy-list row per phone string to the caller's LazyListScope, and each row opens the
 * dialer or the messenger for its number. If no activity can handle the request, a coroutine in
 * the supplied scope shows the no-app message in the shared snackbar.
 */
package app.ui.contacts

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.SnackbarHostState
import app.core.contacts.Contact
import common.openDialer
import common.openMessenger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import sk.tormefen.emp.app.R

// One row per phone number; a snackbar is shown when no app can handle the call or SMS.
internal fun LazyListScope.ContactItemContent(
    items: List<String>,
    contactDetail: Contact,
    context: Context,
    scope: CoroutineScope,
    snackbarState: SnackbarHostState
) {
    // Padding follows position: index 0 gets internal padding, and the index equal to
    // contactDetail.phones' last index gets external padding. With three numbers, rows 0 and 2 get
    // them; a single number gets both.
    itemsIndexed(items) { contactItemIndex, contactItem ->
        ContactItem(
            phone = contactItem,
            addVerticalInternalPadding = contactItemIndex == 0,
            addVerticalExternalPadding = contactItemIndex == contactDetail.phones.indices.last,
            onFastCallClicked = {
                openDialer(
                    context,
                    contactItem,
                    onActivityNotFoundException = {
                        scope.launch {
                            // showSnackbar suspends until the message is dismissed, so it runs in
                            // a launched coroutine rather than inside the plain click callback.
                            snackbarState.showSnackbar(context.getString(R.string.contacts_detail_no_app))
                        }
                    }
                )
            },
            onSmsClicked = {
                openMessenger(
                    context,
                    contactItem,
                    onActivityNotFoundException = {
                        scope.launch {
                            snackbarState.showSnackbar(context.getString(R.string.contacts_detail_no_app))
                        }
                    }
                )
            }
        )
    }
}
