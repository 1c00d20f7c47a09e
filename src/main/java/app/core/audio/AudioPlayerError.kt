package app.core.audio

/**
 * The player's last error, shown once in a snackbar.
 */
data class AudioPlayerError(val message: String)
