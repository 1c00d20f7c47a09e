package ui.wallet

/**
 * Form steps: the PIN is entered first, then repeated to confirm.
 */
private enum class PinResetFormStates {
    ENTER_YOUR_PIN,
    REPEAT_PIN
}
