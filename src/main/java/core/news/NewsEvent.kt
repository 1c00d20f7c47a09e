/*
 * Event name and date as strings; time is optional and may be null.
 */
package core.news

data class NewsEvent(val name: String, val date: String, val time: String?)
