/*
 * Player state for a seek, carrying the record, its duration and position.
 */
package app.core.audio

data class SeekTo(
  override val record: Record,
  override val duration: Long,
  override val currentPosition: Long,
) : AudioPlayerState()
