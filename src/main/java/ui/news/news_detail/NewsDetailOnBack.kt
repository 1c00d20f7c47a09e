package ui.news.news_detail

/** No-op back callback used by the news detail screen preview content. */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailOnBack: () -> Unit = {}
