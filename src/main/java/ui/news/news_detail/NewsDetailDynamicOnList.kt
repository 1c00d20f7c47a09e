package ui.news.news_detail

/** No-op gallery callback used by the dynamic content preview. */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailDynamicOnList: (List<String>) -> Unit = {}
