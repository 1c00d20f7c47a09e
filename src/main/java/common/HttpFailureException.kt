/*
 * Wraps an HTTP failure cause and keeps the url as both property and message.
 */
package common

class HttpFailureException(t: Throwable, val url: String) : RuntimeException(url, t)
