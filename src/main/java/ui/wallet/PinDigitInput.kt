/*
 * Appends one digit to a PIN captured at construction. Completing six digits also reports the PIN.
 */
package ui.wallet

class PinDigitInput(
    private val pin: String,
    private val setPin: (String) -> Unit,
    private val onNewPinReceived: (String) -> Unit): (String) -> Unit {

    override fun invoke(pinChar: String) {
        // At five characters the digit completes the PIN, e.g. "12345" plus "6" gives "123456",
        // which goes to both callbacks. At six or more, input is dropped.
        if (pin.length == 5) {
            val newPin = pin + pinChar
            setPin(newPin)
            onNewPinReceived(newPin)
        } else if (pin.length < 6) setPin(pin + pinChar)
    }

}
