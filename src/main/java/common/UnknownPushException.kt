/*
 * Signals an unrecognised push type, with that type string as the message.
 */
package common

class UnknownPushException(pushType: String) : RuntimeException(pushType)
