/*
 * Builds the bottom sheet body that lists the categories. Choosing a category sends it as the
 * filter and then closes the sheet, while the close control only closes it.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.core.contacts.ContactCategory
import app.core.contacts.ContactMsg
import app.send
import gr.Selected
import kotlinx.coroutines.Job

@OptIn(ExperimentalMaterialApi::class)
internal class SheetContentBuilder(
  private val categories: Selected<ContactCategory>,
  private val closeSheet: () -> Job
) : @Composable (ColumnScope) -> Unit {

  @Composable
  override fun invoke(sheetContentScope: ColumnScope) {
    SheetContent(
      categories = categories,
      onCategoryClick = remember(closeSheet) {
        {
          send(ContactMsg.SetFilterCategory(it))
          closeSheet()
        }
      },
      onClose = remember(closeSheet) { { closeSheet() } }
    )
  }
}
