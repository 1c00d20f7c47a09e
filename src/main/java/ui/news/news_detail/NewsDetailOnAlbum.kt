package ui.news.news_detail

import app.core.photoalbums.PhotoAlbumId

/** No-op album callback used by the news detail screen preview content. */
@Suppress("TopLevelPropertyNaming")
internal val NewsDetailOnAlbum: (PhotoAlbumId) -> Unit = {}
