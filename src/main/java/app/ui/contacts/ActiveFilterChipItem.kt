/*
 * Renders the currently selected contact category as a chip in a lazy list item. Clicking the chip
 * sends a filter message that resets the category to the default.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.core.contacts.ContactCategory
import app.core.contacts.ContactMsg
import app.core.contacts.defaultContactCategory
import app.send
import app.ui.discount.ActiveFilterChip

internal class ActiveFilterChipItem(
  private val selectedCategory: ContactCategory
) : @Composable (LazyItemScope) -> Unit {

  @Composable
  override fun invoke(lazyItemScope: LazyItemScope) {
    ActiveFilterChip(
      modifier = Modifier.padding(16.dp),
      text = selectedCategory.name.orEmpty(),
      onClick = {
        send(ContactMsg.SetFilterCategory(defaultContactCategory))
      }
    )
  }
}
