/*
 * Keeps composable lambdas as singleton fields that draw fixed pieces of the suggestion form or
 * call its screens with sample inputs and no-op callbacks. lambda_1 draws a close button whose
 * icon comes from lambda_2, while the remaining lambdas call SuggestionNewScreen, CategoryDropdown
 * and ChosenImage with fixed arguments.
 */
package app.ui.suggestions

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import android.net.Uri
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionFilterCategoryId
import common.Text

internal object ComposableSingletons_Suggestion_newKt {
  /**
   * The click handler does nothing, and lambda_2 is read each time this lambda runs, so
   * reassigning lambda_2 changes the button's icon.
   */
  internal var lambda_1: @Composable () -> Unit = {
		IconButton(
					onClick = {},
					content = ComposableSingletons_Suggestion_newKt.lambda_2)
}

  
  /**
   * A 6dp padding on every side pads the close icon inside the button.
   */
  internal var lambda_2: @Composable () -> Unit = {
		Icon(
					painter = painterResource(
									id = sk.tormefen.emp.app.R.drawable.ic_close),
					contentDescription = "",
					modifier = Modifier.padding(all = 6.dp))
}

  
  internal var lambda_3: @Composable () -> Unit = {
		Icon(
					painter = painterResource(
									id = sk.tormefen.emp.app.R.drawable.ic_add_photo),
					contentDescription = "")
}

  
  /**
   * Every callback passed to SuggestionNewScreen is empty, so nothing it triggers has an effect
   * here.
   */
  internal var lambda_4: @Composable () -> Unit = {
		SuggestionNewScreen({ }, { }, { })
}

  
  /**
   * The three categories share one id value and differ only in their display names.
   */
  internal var lambda_5: @Composable () -> Unit = {
		CategoryDropdown(
					categories = listOf(
									SuggestionFilterCategory(
													id = SuggestionFilterCategoryId(value = ""),
													name = Text.Pure(value = "Prve")),
									SuggestionFilterCategory(
													id = SuggestionFilterCategoryId(value = ""),
													name = Text.Pure(value = "Druhe")),
									SuggestionFilterCategory(
													id = SuggestionFilterCategoryId(value = ""),
													name = Text.Pure(value = "Tretie"))),
					selectCategory = { },
					text = "Ahoj svet",
					error = "Toto je chyba",
					setError = { })
}

  
  /**
   * Uri.EMPTY is a non-null Uri, so this call and lambda_7 cover both a non-null and a null uri.
   */
  internal var lambda_6: @Composable () -> Unit = {
		ChosenImage(
					uri = Uri.EMPTY,
					onPick = { },
					onClear = { })
}

  
  internal var lambda_7: @Composable () -> Unit = {
		ChosenImage(
					uri = null,
					onPick = { },
					onClear = { })
}

  
}
