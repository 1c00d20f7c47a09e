/*
 * Unchecked exception that wraps any throwable and keeps it as the cause.
 */
package common

class AtomListenerException(t: Throwable) : RuntimeException(t)
