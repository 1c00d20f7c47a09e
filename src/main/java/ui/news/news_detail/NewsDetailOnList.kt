package ui.news.news_detail

/** No-op gallery callback used by the news detail screen preview content. */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailOnList: (List<String>) -> Unit = {}
