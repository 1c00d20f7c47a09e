package common

/**
 * Wraps a JSON parsing failure; code 500 gives the message "500: " followed by the url.
 */
class JsonParsingException(t: Throwable, val url: String, val code: Int) : RuntimeException("$code: $url", t)
