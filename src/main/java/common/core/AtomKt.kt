/*
 * Extends Atom with derived views and bridges to coroutines and Compose. map builds a read-only
 * Atom that recomputes on every value() call and drops repeated values while watching. flow and
 * asState both subscribe through watch and call the returned unsubscribe function once the
 * collector or composition goes away. The AppState helpers map the global appState before exposing
 * it as Compose State.
 */
package common.core

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember

import app.appState

import core.AppState

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

import zoom.Optional
import zoom.Setter
import zoom.rem

fun <A, B> Atom<A>.map(transform: (A) -> B): Atom<B> =
    object : Atom<B> {
        override fun value(): B = transform(this@map.value())

        // Only forwards mapped values that differ from the previously forwarded one.
        override fun watch(listener: (B) -> Unit): () -> Unit {
            // A separate flag marks the first emission, because previous starts as null and null
            // may be a real mapped value that must still be forwarded.
            var first = true
            var previous: B? = null
            return this@map.watch {
                if (first) {
                    first = false
                    val next = transform(it)
                    previous = next
                    listener(next)
                } else {
                    val next = transform(it)
                    if (previous != next) {
                        previous = next
                        listener(next)
                    }
                }
            }
        }
    }

fun <S, V> MutableAtom<S>.update(setter: Setter<S, V>, value: V, onlyIf: (S) -> Boolean = { true }) =
    update(setter % value, onlyIf)

fun <A> MutableAtom<A>.update(change: A.() -> A) {
    update(change) { true }
}

@JvmName("updateAtom")
fun <A> update(atom: MutableAtom<A>, change: A.() -> A) = atom.update(change)

val <A> Atom<A>.flow: Flow<A>
    get() = callbackFlow {
        val unsubscribe = watch { trySend(it) }
        awaitClose {
            unsubscribe()
        }
    }


@Composable
fun <A> Atom<A>.asState(): State<A> {
    val state = remember { mutableStateOf(value()) }
    DisposableEffect(this) {
        val stopWatching = watch { state.value = it }
        onDispose {
            stopWatching()
        }
    }
    return state
}

@Composable
fun <A> ((AppState) -> A).asState(): State<A> {
    // Remembered without a key, so the mapped atom is built once per call site and a different
    // lambda passed on later recompositions is ignored.
    val atom = remember { appState.map(this) }
    return atom.asState()
}

@Composable
fun <A> Optional<AppState, A>.value(): A? =
    asState().value

@Composable
@JvmName("valueOf")
fun <A> value(state: Optional<AppState, A>): A? = state.value()
