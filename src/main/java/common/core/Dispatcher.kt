/*
 * Continuation interceptor that sends every resume of a coroutine through a given Executor.
 */
package common.core

import java.util.concurrent.Executor
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

class Dispatcher(private val thread: Executor) : ContinuationInterceptor {
    /**
     * The key must be ContinuationInterceptor's own for the interceptor to be found; the cast only
     * fits that key's type.
     */
    @Suppress("UNCHECKED_CAST")
    override val key: CoroutineContext.Key<Dispatcher> = ContinuationInterceptor as CoroutineContext.Key<Dispatcher>

    override fun <T> interceptContinuation(continuation: Continuation<T>) = object : Continuation<T> {
        override val context: CoroutineContext = continuation.context
        // The wrapper keeps the original context and only defers the resume through execute.
        override fun resumeWith(result: kotlin.Result<T>) = thread.execute { continuation.resumeWith(result) }
    }
}
