package common.core

/**
 * Lets a block unwrap results with !, and a failure leaves it by throwing.
 */
interface ResultsScope<out E> {

	/** Unwraps a result with contained value - throws a `ResultFailure` if the value is an error. */
	operator fun <V> Result<@UnsafeVariance E, V>.not(): V =
			when (this) {
				is Success -> value
				is Failure -> throw ResultFailure(this)
			}
}
