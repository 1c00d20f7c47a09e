package app.core.links

/**
 * parseLinkCategories creates this only with a non-empty links list.
 */
data class LinkCategory(val name: String, val links: List<Link>)
