/*
 * A one-argument function object that accepts a NewsId, ignores it and returns Unit.
 */
package ui.overview

import core.news.NewsId

internal object ComposableSingletonsOverviewKt13_3 {
    internal object `lambda-7` {
        internal object `lambda-3` : Function1<NewsId, Unit> {
            override operator fun invoke(it: NewsId) {
            }
        }
    }
}
