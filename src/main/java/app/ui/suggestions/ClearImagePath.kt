/*
 * No-argument callback that clears the chosen image by passing null to the setter.
 */
package app.ui.suggestions

import android.net.Uri

internal class ClearImagePath(private val setImagePath: (imagePath: Uri?) -> Unit) : () -> Unit {

    override fun invoke() = setImagePath(null)
}
