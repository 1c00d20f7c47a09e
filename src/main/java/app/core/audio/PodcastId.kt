package app.core.audio

/**
 * The server's id of a podcast.
 */
data class PodcastId(val value: String)
