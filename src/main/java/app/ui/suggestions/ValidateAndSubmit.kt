/*
 * Turns the new-suggestion form into a single submit callback. It hides the keyboard and hands the
 * field values to validateInputs, along with one error callback per field. On success it builds a
 * NewSuggestion and sends it as a save message. Error texts come from localized string resources.
 */
package app.ui.suggestions

import android.content.Context
import android.net.Uri
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.core.suggestions.NewSuggestion
import app.core.suggestions.SuggestionFilterCategory
import app.core.suggestions.SuggestionMsg
import app.send
import core.chat.NewMessageFile
import sk.tormefen.emp.app.R

internal class ValidateAndSubmit(
    private val keyboard: SoftwareKeyboardController?,
    private val name: String,
    private val description: String,
    private val category: SuggestionFilterCategory?,
    private val setNameError: (error: String) -> Unit,
    private val context: Context,
    private val nameRequester: FocusRequester,
    private val setDescriptionError: (error: String) -> Unit,
    private val descriptionRequester: FocusRequester,
    private val setCategoryError: (error: String) -> Unit,
    private val imagePath: Uri?
) : () -> Unit {

    override fun invoke() {
        keyboard?.hide()
        // Name and description errors also move focus to the failing field, while a category error
        // only sets its message.
        validateInputs(
            name = name,
            description = description,
            category = category,
            setNameError = {
                setNameError(context.getString(R.string.suggestion_new_error_name))
                nameRequester.requestFocus()
            },
            setDescriptionError = {
                setDescriptionError(context.getString(R.string.suggestion_new_error_description))
                descriptionRequester.requestFocus()
            },
            setCategoryError = { setCategoryError(context.getString(R.string.suggestion_new_error_category)) },
            onValid = {
                val newSuggestion = NewSuggestion(
                    name = name.trim(),
                    description = description.replace("\n", " ").trim(),
                    categoryId = category!!.id,
                    file = imagePath?.let {
                        // An image is attached only when a path was chosen, always with a fixed
                        // file name and JPEG type. The name is trimmed. The description has each
                        // newline turned into a space and is then trimmed, so " Title\nmore "
                        // becomes "Title more".
                        NewMessageFile(
                            uri = imagePath,
                            name = "suggestion.jpg",
                            type = "image/jpg"
                        )
                    }
                )
                send(SuggestionMsg.SaveSuggestion(newSuggestion))
            }
        )
    }
}
