/*
 * One important link: a name that must be present and a url that may be null.
 */
package app.core.links

data class Link(val name: String, val url: String?)
