/*
 * Renders the ic_add drawable resource as a Material Icon, with no other layout or state.
 */
package app.ui.suggestions

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import sk.tormefen.emp.app.R

@Composable
public fun ComposableSingletons_Suggestions_allKt3() {
  Icon(painterResource(R.drawable.ic_add), "")
}
