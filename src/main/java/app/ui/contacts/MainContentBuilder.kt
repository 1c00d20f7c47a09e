/*
 * Adapts the main contacts screen into a composable lambda with no parameters. It reads the
 * selected category when it composes and passes the click handler through unchanged.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.core.contacts.Contact
import app.core.contacts.ContactCategory
import gr.Selected

@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
private class MainContentBuilder(
  private val categories: Selected<ContactCategory>,
  private val onContactClick: (Contact) -> Unit
) : @Composable () -> Unit {

  @Composable
  override fun invoke() {
    MainContent(
      modifier = Modifier.fillMaxSize(),
      category = categories.selected,
      onContactClick = onContactClick
    )
  }
}
