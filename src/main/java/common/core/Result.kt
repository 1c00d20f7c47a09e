/*
 * A sealed, covariant result type; Success holds a value and leaves the error type as Nothing.
 */
package common.core

sealed interface Result<out E, out V>
