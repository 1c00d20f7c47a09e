/*
 * The only message here: a request to load the important links.
 */
package app.core.links

import common.core.BaseMsg

sealed class LinksMsg : BaseMsg {
    object GetLinks : LinksMsg()
}
