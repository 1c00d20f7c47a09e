/*
 * Holds ready-made composable lambdas as properties of nested objects: Podcasts keeps a loading
 * row, an error row and four AudioItem samples built from a Record.Podcast, while Radios keeps
 * only the loading and error rows. The row lambdas take a LazyItemScope receiver, so they can only
 * be invoked inside a lazy list item. Each property is a val set once, when its object is first
 * accessed, and nothing here changes afterwards.
 */
package ui.audio

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.core.audio.Loading
import app.core.audio.Playing
import app.core.audio.PodcastId
import app.core.audio.Record
import common.core.ErrorWithMsg
import java.time.LocalDate
import ui.common.PagingError
import ui.common.PagingLoading

/**
 * Composable lambdas are held as object properties, so every call site reuses the same instance
 * instead of creating a new one on each composition. The inner objects are not named PodcastsKt
 * and RadiosKt, the class names the Compose compiler gives the lambdas of Podcasts.kt and Radios.kt.
 */
internal object ComposableSingletons {

    internal object Podcasts {
        /**
         * The body ignores the LazyItemScope receiver, but the receiver still fixes the type a
         * caller must supply.
         */
        internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
            PagingLoading()
        }
        /**
         * Hands the ErrorWithMsg argument to PagingError unchanged.
         */
        internal val lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = {
            PagingError(
                error = it
            )
        }
        /**
         * Shows a current item in the Playing state at position 50 of a duration of 100, which is
         * halfway. AudioItem gets its own LocalDate.now() call rather than podcast.publishedAt, so
         * the two dates can differ if the calls fall on either side of midnight.
         */
        internal val lambda_3: @Composable () -> Unit = {
            val podcast = Record.Podcast(
                id = PodcastId(""),
                name = "Nazov podcastu",
                description = "Toto je popisok",
                url = "",
                publishedAt = LocalDate.now()
            )
            AudioItem(
                name = podcast.name,
                description = podcast.description,
                publishedAt = LocalDate.now(),
                isCurrent = true,
                state = Playing(
                    record = podcast,
                    duration = 100,
                    currentPosition = 50
                ),
                onPlay = {},
                onStop = {}
            )
        }
        /**
         * Uses the same record as lambda_3 but in the Loading state, at position 98 of 100, so
         * only 2 units remain.
         */
        internal val lambda_4: @Composable () -> Unit = {
            val podcast = Record.Podcast(
                id = PodcastId(""),
                name = "Nazov podcastu",
                description = "Toto je popisok",
                url = "",
                publishedAt = LocalDate.now()
            )
            AudioItem(
                name = podcast.name,
                description = podcast.description,
                publishedAt = LocalDate.now(),
                isCurrent = true,
                state = Loading(
                    record = podcast,
                    duration = 100,
                    currentPosition = 98
                ),
                onPlay = {},
                onStop = {}
            )
        }
        /**
         * Passes state = null while isCurrent stays true, so the item is marked current but has no
         * playback state.
         */
        internal val lambda_5: @Composable () -> Unit = {
            val podcast = Record.Podcast(
                id = PodcastId(""),
                name = "Nazov podcastu",
                description = "Toto je popisok",
                url = "",
                publishedAt = LocalDate.now()
            )
            AudioItem(
                name = podcast.name,
                description = podcast.description,
                publishedAt = LocalDate.now(),
                isCurrent = true,
                state = null,
                onPlay = {},
                onStop = {}
            )
        }
        internal val lambda_6: @Composable () -> Unit = {
            val podcast = Record.Podcast(
                id = PodcastId(""),
                name = "Nazov podcastu ktory sa rozhodne nevojde nie na jeden, nie na dva ale hend na tri riadky",
                description = "Spoločnosť Kia Europe predstavila \u20281. septembra 2021 model Sportage navrhnutý špeciálne pre európsky trh, ktorý bol od základov navrhnutý so zámerom udávať trendy v segmente SUV v Európe. Kombinuje v sebe elegantný, temperamentný a zároveň moderný exteriér so špičkovým prémiovým interiérom s integrovaným zakriveným displejom, ktorý vodičovi umožňuje využívať najnovšie výdobytky v oblasti konektivity.",
                url = "",
                publishedAt = LocalDate.now()
            )
            AudioItem(
                name = podcast.name,
                description = podcast.description,
                publishedAt = LocalDate.now(),
                isCurrent = true,
                state = null,
                onPlay = {},
                onStop = {}
            )
        }
    }

    /**
     * These are the same loading and error rows as in Podcasts, but kept as separate instances.
     */
    internal object Radios {
        internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
            PagingLoading()
        }
        /**
         * Like Podcasts.lambda_2, it passes the error through to PagingError without changing it.
         */
        internal val lambda_2: @Composable LazyItemScope.(ErrorWithMsg) -> Unit = {
            PagingError(
                error = it
            )
        }
    }
}
