/*
 * Connects suspend code to a worker pool carried in the coroutine context. coroutine starts a
 * suspend block in a given context and passes its final outcome, value or exception, to a
 * callback. worker and resultWorker suspend the caller, run a block through the context's
 * WorkerPool and resume with its result. The context must hold a WorkerPool, and for resultWorker
 * also a CoroutineMsg. Any interceptor in the context, such as Dispatcher, decides which thread
 * the caller resumes on.
 */
package common.core

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine

/**
 * onFinish is called once, when the block returns or throws.
 */
fun <A> coroutine(context: CoroutineContext, block: suspend () -> A, onFinish: (kotlin.Result<A>) -> Unit) {
    block.startCoroutine(object : Continuation<A> {
        override val context: CoroutineContext = context
        override fun resumeWith(result: kotlin.Result<A>) = onFinish(result)
    })
}

suspend fun <A> worker(block: Worker.() -> A): A {
    val pool = coroutineContext[WorkerPool.Key]!!
    return suspendCoroutine {
        pool {
            // runCatching turns an exception from the block into a failed result, so the caller
            // rethrows it instead of staying suspended.
            it.resumeWith(runCatching { block(RealWorker) })
        }
    }
}

// Failures of the block are tagged with the message of the calling coroutine.
suspend fun <A> resultWorker(block: Worker.() -> Result<ApiError, A>): Result<ErrorWithMsg, A> {
    val pool = coroutineContext[WorkerPool.Key]!!
    // Both lookups throw NullPointerException before suspending if the context lacks the element.
    val msg = coroutineContext[CoroutineMsg.Key]!!
    return suspendCoroutine {
        pool {
            it.resumeWith(
                runCatching {
                    // Example: a block returning Failure(e) resumes the caller with
                    // Failure(ErrorWithMsg(msg.msg, e)).
                    when (val res = block(RealWorker)) {
                        is Failure -> Failure(ErrorWithMsg(msg.msg, res.value))
                        is Success -> res
                    }
                }
            )
        }
    }
}

/**
 * With ERROR level, any call to this extension fails to compile.
 */
@Deprecated("Don't call this on worker thread!" +
        " You should update AppState always on the same thread!", level = DeprecationLevel.ERROR)
fun <A> Worker.update(change: (A) -> A) {

}
