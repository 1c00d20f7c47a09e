package ui.news.news_detail

/** No-op link callback used by the news detail screen preview content. */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailOnString: (String) -> Unit = {}
