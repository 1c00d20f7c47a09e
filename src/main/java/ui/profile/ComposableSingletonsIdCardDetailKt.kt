/*
 * Keeps six fixed composable lambdas, each created once as a val on a singleton object, so every
 * use shares the same instance. They draw delete and add icons, the title and body of a delete
 * confirmation read from string resources, an empty slot, and a general error title.
 */
package ui.profile

import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import sk.tormefen.emp.app.R

internal object ComposableSingletonsIdCardDetailKt {

    /**
     * A null content description marks the icon as decorative, so accessibility services skip it.
     */
    val lambda1: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.Delete, contentDescription = null) }


    val lambda2: @Composable (() -> Unit) = { Icon(imageVector = Icons.Default.Add, contentDescription = "") }


    val lambda3: @Composable (() -> Unit) = {  Text(text = stringResource(R.string.profile_sheet_delete_dialog_id_card_title),
    style = MaterialTheme.typography.h6) }


    /**
     * Copying the ambient content color at alpha 0.8 dims the body text while keeping its hue.
     */
    val lambda4: @Composable (() -> Unit) = {  Text(text = stringResource(R.string.profile_sheet_delete_dialog_id_card_text),
    style = MaterialTheme.typography.body1, color = LocalContentColor.current.copy(alpha = 0.8f)) }


    /**
     * Emits no UI at all.
     */
    val lambda5: @Composable (() -> Unit) = {  }


    /**
     * Uses the same h6 style as the delete dialog title.
     */
    val lambda6: @Composable (() -> Unit) = {  Text(text = stringResource(R.string.global_api_error_general),
    style = MaterialTheme.typography.h6) }


}
