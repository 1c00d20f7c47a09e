/*
 * A successful result whose error type is Nothing, so it fits any Result<E, V>.
 */
package common.core

data class Success<out V>(
		val value: V
) : Result<Nothing, V>
