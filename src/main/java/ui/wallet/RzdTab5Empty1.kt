/*
 * Holds rzdTab5Empty1, a lambda that takes nothing and does nothing.
 */
package ui.wallet

val rzdTab5Empty1: () -> Unit = {}
