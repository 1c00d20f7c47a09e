/*
 * Wraps a navigation failure as an unchecked exception around the given cause.
 */
package common

class NavigationException(t: Throwable) : RuntimeException(t)
