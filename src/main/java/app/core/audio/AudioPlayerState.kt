/*
 * Base for player states, each tied to a record with duration and position.
 */
package app.core.audio

sealed class AudioPlayerState {
  abstract val record: Record
  abstract val duration: Long
  abstract val currentPosition: Long
}
