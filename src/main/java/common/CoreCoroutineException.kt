/*
 * Unchecked exception whose message is msg's string form; it keeps both the cause and msg.
 */
package common

import common.core.BaseMsg

class CoreCoroutineException(
    t: Throwable,
    val msg: BaseMsg
) : RuntimeException(msg.toString(), t)
