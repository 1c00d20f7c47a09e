/*
 * Audio records, either podcasts or radio stations, each with a name, optional description, URL,
 * publication date and typed id.
 */
package app.core.audio

import java.time.LocalDate

sealed class Record {
  abstract val name: String
  abstract val description: String?
  abstract val url: String
  abstract val publishedAt: LocalDate

  data class Podcast(
    val id: PodcastId,
    override val name: String,
    override val description: String?,
    override val url: String,
    override val publishedAt: LocalDate,
  ) : Record()

  /**
   * Unlike Podcast, Radio defaults its description to null, so callers may omit it.
   */
  data class Radio(
    val id: RadioId,
    override val name: String,
    override val description: String? = null,
    override val url: String,
    override val publishedAt: LocalDate,
  ) : Record()
}
