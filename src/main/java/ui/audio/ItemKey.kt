/*
 * Maps a list index to the key of the podcast there.
 */
package ui.audio

import app.core.audio.Record

internal class ItemKey(
    private val key: ((Record.Podcast) -> Any),
    private val items: List<Record.Podcast>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
