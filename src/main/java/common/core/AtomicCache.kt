/*
 * Holds one value behind a lock and notifies watchers whenever an update actually changes it.
 * Reads, updates and subscriptions share that lock, and watchers run inside it, so they see
 * changes in order.
 */
package common.core

import common.AtomListenerException
import common.logToCrashlytics

import java.util.concurrent.CopyOnWriteArraySet

class AtomicCache<A>(init: A) : MutableAtom<A> {
    private var value: A = init
    private val watchers = CopyOnWriteArraySet<(A) -> Unit>()
    private val lock = Any()

    override fun update(change: (A) -> A, onlyIf: (A) -> Boolean) = synchronized(lock) {
        if (onlyIf(value)) {
            val next = change(value)
            if (next != value) {
                value = next
                watchers.forEach { watcher ->
                    try {
                        watcher(value)
                    } catch (e: Throwable) {
                        // Catching here means a failing watcher does not stop the remaining
                        // watchers from being notified.
                        AtomListenerException(e).logToCrashlytics()
                    }
                }
            }
        }
    }

    override fun watch(listener: (A) -> Unit): () -> Unit {
        synchronized(lock) {
            watchers.add(listener)
            // Calling the listener inside the lock means no update can land between registering
            // and delivering the current value.
            listener(value)
        }

        return {
            synchronized(lock) {
                watchers.remove(listener)
            }
        }
    }

    override fun value(): A {
        return synchronized(lock) {
            value
        }
    }
}
