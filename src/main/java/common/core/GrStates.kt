@file:JvmName("GrStates")

package common.core

import zoom.Lens
import zoom.Optional
import zoom.at
import zoom.optional

/*
 * Queries on GrState and Update. The callers use them as extension functions, as properties and as
 * plain functions, so each shape is here; the JVM names keep the shapes apart.
 */

fun <V> GrState<*, V>?.getContentOrNull(): V? = (this as? Content<V>)?.value

@JvmName("contentOrNullOf")
fun <V> getContentOrNull(state: GrState<*, V>?): V? = state.getContentOrNull()

val <V> GrState<*, V>?.contentOrNull: V?
    @JvmName("contentOrNullProperty") get() = getContentOrNull()

fun <E> GrState<E, *>?.getFailureOrNull(): E? = (this as? Failure<E>)?.value

fun GrState<*, *>?.isLoading(): Boolean = this is Loading

val GrState<*, *>?.isLoading: Boolean
    @JvmName("isLoadingProperty") get() = isLoading()

fun GrState<*, *>?.isContent(): Boolean = this is Content

val GrState<*, *>?.isContent: Boolean
    @JvmName("isContentProperty") get() = isContent()

@JvmName("isContentOf")
fun isContent(state: GrState<*, *>?): Boolean = state.isContent()

fun GrState<*, *>?.isFailure(): Boolean = this is Failure

/** Content whose update is loading: a refresh of data already shown. */
fun GrState<*, *>?.isUpdateRunning(): Boolean = (this as? Content)?.update is Loading

val GrState<*, *>?.isUpdateRunning: Boolean
    @JvmName("isUpdateRunningProperty") get() = isUpdateRunning()

@JvmName("isUpdateRunningOf")
fun isUpdateRunning(state: GrState<*, *>?): Boolean = state.isUpdateRunning()

fun Update<*>?.isNotRunning(): Boolean = this !is Loading

val Update<*>?.isNotRunning: Boolean
    @JvmName("isNotRunningProperty") get() = isNotRunning()

fun <E> ifFailure(update: Update<E>?, action: (E) -> Unit) {
    if (update is Failure) action(update.value)
}

/** A finished call as the update of a Content: its failure, or none. */
fun <E> Result<E, *>.toUpdate(): Update<E>? = this as? Failure<E>

/** The value inside the Content at ref; setting it keeps the Content's update. */
fun <A, V> getContent(ref: Optional<A, GrState<ErrorWithMsg, V>>): Optional<A, V> =
    optional({ ref.get(it).getContentOrNull() }) { a, v ->
        (ref.get(a) as? Content<V>)?.let { ref.set(a, it.copy(value = v)) } ?: a
    }

val <A, V> Optional<A, GrState<ErrorWithMsg, V>>.content: Optional<A, V>
    @JvmName("contentProperty") get() = getContent(this)

/** The entry under key of a focused map, as an Optional: `S.news[id]`. */
operator fun <A, K, V> Lens<A, Map<K, V>>.get(key: K): Optional<A, V> = this at key
