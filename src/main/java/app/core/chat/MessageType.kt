/*
 * Lists four message states; ordinals follow the order RECEIVED, SEEN, SEND, NO.
 */
package app.core.chat

enum class MessageType {
    RECEIVED, SEEN, SEND, NO
}
