package core.news

/**
 * The server's id of a news article.
 */
data class NewsId(val value: String)
