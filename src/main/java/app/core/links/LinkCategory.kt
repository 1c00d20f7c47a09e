package app.core.links

/**
 * links may be empty; the important links screen does not show such a category.
 */
data class LinkCategory(val name: String, val links: List<Link>)
