/*
 * A message holding a suspend action that runs with the message itself as its receiver.
 */
package common.core

internal class RunOnStateThread(
		val action: suspend RunOnStateThread.() -> Unit,
) : BaseMsg
