/*
 * Pairs an ApiError with the message of the coroutine that caused it.
 */
package common.core

data class ErrorWithMsg(val msg: BaseMsg, val error: ApiError)
