/*
 * Holds composable lambdas for the contacts list and contact detail screens, each kept in a field
 * of a singleton object, so every read returns the same stored instance until the field is
 * reassigned. The detail object supplies section headlines and complete ContactDetailScreen calls.
 * The list object supplies a toolbar title, a whole ContactsScreen, sample rows and a letter
 * header.
 */
package app.ui.contacts

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.core.contacts.Contact
import app.core.contacts.ContactCategory
import app.core.contacts.ContactCategoryId
import app.core.contacts.ContactId
import sk.tormefen.emp.app.R

object `ComposableSingletons$Contact_detailKt` {
  /**
   * The LazyItemScope receiver means this lambda can only be invoked where a lazy list item is
   * being built.
   */
  internal var lambda_1: @Composable LazyItemScope.() -> Unit = @Composable {
    HeadlineItem(stringResource(R.string.contacts_detail_phone))
  }

  internal var lambda_2: @Composable LazyItemScope.() -> Unit = @Composable {
    HeadlineItem(stringResource(R.string.contacts_detail_mail))
  }

  // Preview content: contact with a position
  internal var lambda_3: @Composable () -> Unit = @Composable {
    // Fills every field, including four phone numbers and a position, and passes an empty lambda
    // so the screen's callback does nothing.
    ContactDetailScreen(Contact(ContactId(""),"Jana","Vzorova",listOf("+421 900 000 001",
        "+421 900 000 002","+421 900 000 003","+421 900 000 004"), "jana.vzorova@mail.example",
        ContactCategory(ContactCategoryId(""),"Starostlivost/ benefity"),"Manažérka prevádzky"), {  })
  }

  // Preview content: contact without a position
  internal var lambda_4: @Composable () -> Unit = @Composable {
    // Identical to lambda_3 except that position is null, showing the screen without that field.
    ContactDetailScreen(Contact(ContactId(""),"Jana","Vzorova",listOf("+421 900 000 001",
        "+421 900 000 002","+421 900 000 003","+421 900 000 004"), "jana.vzorova@mail.example",
        ContactCategory(ContactCategoryId(""),"Starostlivost/ benefity"),null), {  })
  }
}

object `ComposableSingletons$ContactsKt` {
  // Toolbar title
  internal var lambda_1: @Composable RowScope.() -> Unit = @Composable {
    // The RowScope receiver makes weight(1f) available; with ellipsis and maxLines = 1, a long
    // title stays on one line inside its share of the row.
    Text(
      text = stringResource(R.string.contacts_title),
      modifier = Modifier.padding(end = 16.dp).weight(1f),
      overflow = TextOverflow.Ellipsis,
      maxLines = 1,
      style = MaterialTheme.typography.h6,
    )
  }

  internal var lambda_2: @Composable () -> Unit = @Composable {
    ContactsScreen({  })
  }

  internal var lambda_3: @Composable () -> Unit = @Composable {
    // Uses an empty phone list and an empty mail string, with hasDivider set to true.
    ContactRow(
      contact = Contact(ContactId(""),"Peter","Dakto",emptyList(),"",
          ContactCategory(ContactCategoryId(""),"Category"),"Position"),
      hasDivider = true,
      onClick = {  },
    )
  }

  internal var lambda_4: @Composable () -> Unit = @Composable {
    // The very long last name and longer category show how ContactRow lays out overflowing text.
    ContactRow(
      contact = Contact(ContactId(""),"Peter","Konstantinopolitanskovelkoobchodnikovsky",emptyList(),"",
          ContactCategory(ContactCategoryId(""),"Category dlhsia"),"Position"),
      hasDivider = true,
      onClick = {  },
    )
  }

  internal var lambda_5: @Composable () -> Unit = @Composable {
    // Passes a one-letter string as the header label.
    ContactHeader(letter = "B")
  }
}
