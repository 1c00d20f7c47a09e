package ui.news.news_detail

/** No-op link callback used by the dynamic content preview. */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailDynamicOnString: (String) -> Unit = {}
