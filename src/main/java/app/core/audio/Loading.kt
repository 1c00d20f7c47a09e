/*
 * Player state while a record loads, with its duration and current position.
 */
package app.core.audio

data class Loading(
  override val record: Record,
  override val duration: Long,
  override val currentPosition: Long,
) : AudioPlayerState()
