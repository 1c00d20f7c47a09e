/*
 * An exception that wraps any error object so that a failed Result can be thrown.
 */
package common.core

class ResultFailure(
		val err: Any
) : RuntimeException()
