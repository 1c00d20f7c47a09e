/*
 * Four image size choices, each paired with a lowercase string in its size field.
 */
package ui.common

enum class RemoteImageSize(val size: String) {
    Thumbnail("thumbnail"),
    Small("small"),
    Medium("medium"),
    Large("large"),
}
