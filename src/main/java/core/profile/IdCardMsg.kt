/*
 * Sealed set of BaseMsg messages a handler can match exhaustively; Get carries a flag, Post a Uri.
 */
package core.profile

import android.net.Uri
import common.core.BaseMsg

sealed interface IdCardMsg : BaseMsg {
    data class Get(val loadImg: Boolean) : IdCardMsg

    object Delete : IdCardMsg

    data class Post(val idCardUri: Uri) : IdCardMsg

    object CleanFailed : IdCardMsg
}
