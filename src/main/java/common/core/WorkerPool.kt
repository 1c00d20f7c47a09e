package common.core

import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class WorkerPool(private val worker: Executor?) : AbstractCoroutineContextElement(Key) {
	companion object Key : CoroutineContext.Key<WorkerPool>

	// Runs the block on the executor if there is one, otherwise on the calling thread.
	operator fun invoke(block: () -> Unit) {
		/**
		 * execute returns Unit, so the fallback runs only when worker is null.
		 */
		worker?.execute(block) ?: block()
	}
}
