package ui.news.news_detail

/** No-op click callback used by the button preview content. */
@Suppress("TopLevelPropertyNaming")
internal val ComponentButtonOnClick: () -> Unit = {}
