/*
 * Describes display text that needs no Context yet: a literal string, a string resource, a
 * resource with nested Text arguments, or a joined list.
 */
package common

import androidx.annotation.StringRes

sealed interface Text {
    data class Pure(val value: String) : Text
    data class Resource(@StringRes val id: Int) : Text
    data class WithArgs(@StringRes val id: Int, val args: List<Text>) : Text
    data class Join(val separator: String, val values: List<Text>) : Text
}
