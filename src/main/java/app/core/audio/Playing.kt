/*
 * Player state while a record plays, with its duration and current position.
 */
package app.core.audio

data class Playing(
  override val record: Record,
  override val duration: Long,
  override val currentPosition: Long,
) : AudioPlayerState()
