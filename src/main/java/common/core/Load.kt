package common.core

import zoom.Optional

/*
 * Loaders: they mark the slot at ref as in flight, run step on a worker, then store Content or
 * Failure there. Callers use them as extensions of the atom and as plain functions taking it.
 */

/** Loading while step runs, then its Content or Failure. */
suspend fun <S, A> MutableAtom<S>.load(
    ref: Optional<S, GrState<ErrorWithMsg, A>>,
    step: Worker.() -> Result<ApiError, A>,
) {
    update { ref.set(this, Loading) }
    val result = resultWorker(step)
    update { ref.set(this, result.toGrState()) }
}

@JvmName("loadInto")
suspend fun <S, A> load(atom: MutableAtom<S>, ref: Optional<S, GrState<ErrorWithMsg, A>>, step: Worker.() -> Result<ApiError, A>) =
    atom.load(ref, step)

/**
 * Like load, but Content already there stays shown while step runs (its update is Loading); a
 * failure then becomes that Content's update instead of replacing it.
 */
suspend fun <S, A> MutableAtom<S>.loadOrUpdate(
    ref: Optional<S, GrState<ErrorWithMsg, A>>,
    step: Worker.() -> Result<ApiError, A>,
) = loadOrUpdateDeferred(this, ref) { step() }

@JvmName("loadOrUpdateInto")
suspend fun <S, A> loadOrUpdate(atom: MutableAtom<S>, ref: Optional<S, GrState<ErrorWithMsg, A>>, step: Worker.() -> Result<ApiError, A>) =
    atom.loadOrUpdate(ref, step)

/**
 * loadOrUpdate whose step may defer changes of the state: they are applied in order right after
 * the result is stored.
 */
suspend fun <S, A> loadOrUpdateDeferred(
    atom: MutableAtom<S>,
    ref: Optional<S, GrState<ErrorWithMsg, A>>,
    step: Worker.(defer: ((S) -> S) -> Unit) -> Result<ApiError, A>,
) {
    atom.update { ref.set(this, (ref.get(this) as? Content<A>)?.copy(update = Loading) ?: Loading) }
    val deferred = mutableListOf<(S) -> S>()
    val result = resultWorker { step(deferred::add) }
    atom.update {
        val stored = when (val current = ref.get(this)) {
            is Content<*> -> if (result is Failure) ref.set(this, (current as Content<A>).copy(update = result)) else ref.set(this, result.toGrState())
            else -> ref.set(this, result.toGrState())
        }
        deferred.fold(stored) { state, change -> change(state) }
    }
}

private fun <A> Result<ErrorWithMsg, A>.toGrState(): GrState<ErrorWithMsg, A> = when (this) {
    is Success -> Content(value)
    is Failure -> this
}
