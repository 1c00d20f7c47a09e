/*
 * Context element that carries a BaseMsg for code running in that coroutine.
 */
package common.core

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

data class CoroutineMsg(val msg: BaseMsg) : AbstractCoroutineContextElement(Key) {
    /**
     * The companion is the key used to look it up, as in coroutineContext[CoroutineMsg.Key].
     */
    companion object Key : CoroutineContext.Key<CoroutineMsg>
}
