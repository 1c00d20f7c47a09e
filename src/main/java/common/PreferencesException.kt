/*
 * Wraps a preferences failure as an unchecked exception around the given cause.
 */
package common

class PreferencesException(t: Throwable) : RuntimeException(t)
