/*
 * A news category, pairing a display Text with its typed id.
 */
package core.news

import common.Text

data class Category(val name: Text, val id: CategoryId)
