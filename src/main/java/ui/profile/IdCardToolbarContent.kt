/*
 * Renders the card toolbar's trailing actions; its only action is a delete icon whose tap asks the
 * caller to open the delete dialog.
 */
package ui.profile

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.runtime.Composable
import common.core.ErrorWithMsg
import common.core.GrState
import common.core.isFailure
import ui.common.KiaIconButton

// Toolbar actions: the delete button is shown only for a loaded card image
@Composable
fun RowScope.IdCardToolbarContent(
    imagePath: Uri?,
    idCardFromBE: GrState<ErrorWithMsg, Unit>?,
    setDeleteDialog: (Boolean) -> Unit
) {
    // Both an image URI and a backend state not reported as failure are needed; isFailure is
    // called on the nullable state itself.
    if (imagePath != null && !idCardFromBE.isFailure()) {
        KiaIconButton(
            onClick = { setDeleteDialog(true) }
        ) {
            // With a null contentDescription, accessibility services get no label for this icon.
            Icon(Icons.Outlined.Delete, contentDescription = null)
        }
    }
}
