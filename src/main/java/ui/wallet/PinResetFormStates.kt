/*
 * Two form states for a PIN reset: entering the PIN, then repeating it.
 */
package ui.wallet

internal enum class PinResetFormStates {
    ENTER_YOUR_PIN,
    REPEAT_PIN
}
