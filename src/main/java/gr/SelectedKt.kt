/*
 * Prepends an element to a list, selecting an existing element if present, else the added one.
 */
@file:JvmName("SelectedKt")

package gr

fun <A> List<A>.addAndTrySelect(add: A, trySelect: A): Selected<A> =
    when (val result = indexOf(trySelect)) {
        -1 -> Selected(selected = add, after = this)
        else -> Selected(
            run { listOf(add) + take(result) },
            trySelect,
            drop(result + 1)
        )
    }
