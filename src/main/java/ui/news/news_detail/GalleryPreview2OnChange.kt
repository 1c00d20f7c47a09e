package ui.news.news_detail

/** No-op change callback used by the second gallery preview content. */
@Suppress("TopLevelPropertyNaming")
internal val GalleryPreview2OnChange: (List<String>) -> Unit = {}
