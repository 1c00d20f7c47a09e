/*
 * Unchecked exception that wraps any throwable and keeps it as the cause.
 */
package common

class FullMessageQueueException(t: Throwable) : RuntimeException(t)
