/*
 * Failed outcome, usable as a state, a result or an update.
 */
package common.core

data class Failure<E>(val value: E) : GrState<E, Nothing>, Result<E, Nothing>, Update<E>
