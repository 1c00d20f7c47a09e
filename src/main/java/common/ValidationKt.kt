/*
 * Collects condition and error-callback pairs through a builder lambda. It runs the callbacks of
 * failed checks in reverse order, then reports whether every check passed.
 */
package common

fun validate(init: MutableList<Pair<Boolean, () -> Unit>>.() -> Unit): Boolean {
    val receiver = mutableListOf<Pair<Boolean, () -> Unit>>()
    init(receiver)
    // Because the order is reversed, the first failing check added runs its callback last.
    receiver.reversed().forEach { (valid, onError) ->
        if (!valid) {
            onError()
        }
    }
    // An empty list of checks returns true.
    return receiver.all { it.first }
}
