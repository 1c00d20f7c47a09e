package common.core

/**
 * A readable value with change listeners; watch returns an unsubscribe function.
 */
interface Atom<A> {
    fun value(): A

    /**
     * Listens on updates from value and remove listener
     */
    fun watch(listener: (A) -> Unit): () -> Unit
}
