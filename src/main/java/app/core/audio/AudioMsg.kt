/*
 * Sealed set of audio messages: requests for radios or podcasts, position changes, and player
 * error or state updates.
 */
package app.core.audio

import common.core.BaseMsg

sealed class AudioMsg : BaseMsg {
  object GetRadios : AudioMsg()

  object GetPodcasts : AudioMsg()

  data class ChangePlayPosition(val position: Long) : AudioMsg()

  data class SetPlayerError(val message: String) : AudioMsg()

  data class SetPlayerState(val state: AudioPlayerState?) : AudioMsg()
}
