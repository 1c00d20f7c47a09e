package common.core

/** Runs block, where `!result` unwraps a Success; the first Failure unwrapped is the result. */
fun <E, V> resultScope(block: ResultsScope<E>.() -> V): Result<E, V> =
    try {
        Success(object : ResultsScope<E> {}.block())
    } catch (failure: ResultFailure) {
        @Suppress("UNCHECKED_CAST")
        failure.err as Failure<E>
    }

inline fun <E, V> Result<E, V>.onSuccess(action: (V) -> Unit): Result<E, V> =
    also { if (it is Success) action(it.value) }

inline fun <E, V, R> Result<E, V>.fold(onFailure: (E) -> R, onSuccess: (V) -> R): R =
    when (this) {
        is Failure -> onFailure(value)
        is Success -> onSuccess(value)
    }
