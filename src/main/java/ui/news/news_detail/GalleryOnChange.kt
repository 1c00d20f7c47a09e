package ui.news.news_detail

/** No-op change callback used by the first gallery preview content. */
@Suppress("TopLevelPropertyNaming")
internal val GalleryOnChange: (List<String>) -> Unit = {}
