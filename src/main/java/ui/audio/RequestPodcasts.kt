/*
 * A reusable callback that sends the get-podcasts audio message.
 */
package ui.audio

import app.core.audio.AudioMsg
import app.send

object RequestPodcasts : () -> Unit {
    override fun invoke() {
        send(AudioMsg.GetPodcasts)
    }
}
