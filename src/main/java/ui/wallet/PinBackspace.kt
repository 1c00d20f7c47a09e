/*
 * Removes the PIN's last character through setPin, doing nothing when empty.
 */
package ui.wallet

class PinBackspace(
    private val pin: String,
    private val setPin: (String) -> Unit): () -> Unit {

    override fun invoke() {
        if (pin.isNotEmpty()) setPin(pin.dropLast(1))
    }
}
