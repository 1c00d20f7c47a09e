package common.core

/* Partial application: parN fixes the second argument of a function of N + 1 arguments. */

fun <A, B, R> par1(f: (A, B) -> R, b: B): (A) -> R = { a -> f(a, b) }

fun <A, B, C, R> par2(f: (A, B, C) -> R, b: B): (A, C) -> R = { a, c -> f(a, b, c) }

fun <A, B, C, D, R> par3(f: (A, B, C, D) -> R, b: B): (A, C, D) -> R = { a, c, d -> f(a, b, c, d) }

fun <A, B, C, D, E, R> par4(f: (A, B, C, D, E) -> R, b: B): (A, C, D, E) -> R = { a, c, d, e -> f(a, b, c, d, e) }

/** f with its argument given: `send % msg` is the action that sends msg. */
infix operator fun <A, R> ((A) -> R).rem(a: A): () -> R = { this(a) }
