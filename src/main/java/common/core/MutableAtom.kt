package common.core

/**
 * An Atom whose value changes through update: change runs only when onlyIf holds.
 */
interface MutableAtom<A> : Atom<A> {
    fun update(change: (A) -> A, onlyIf: (A) -> Boolean)
}
