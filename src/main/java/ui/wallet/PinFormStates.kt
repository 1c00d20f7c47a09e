/*
 * Lists the steps of a PIN form: initial entry, entry, repeat.
 */
package ui.wallet

enum class PinFormStates {
    ENTER_INIT_PIN,
    ENTER_YOUR_PIN,
    REPEAT_PIN;
}
