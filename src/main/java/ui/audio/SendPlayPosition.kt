/*
 * Callback sending a play-position change with its captured position value.
 */
package ui.audio

import app.core.audio.AudioMsg
import app.send

internal class SendPlayPosition(
    private val value: Long,
) : () -> Unit {
    override fun invoke() {
        send(AudioMsg.ChangePlayPosition(value))
    }
}
