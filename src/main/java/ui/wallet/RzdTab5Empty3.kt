/*
 * Holds rzdTab5Empty3, another no-op lambda taking no arguments.
 */
package ui.wallet

val rzdTab5Empty3: () -> Unit = {}
