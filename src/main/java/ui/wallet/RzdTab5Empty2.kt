/*
 * Holds rzdTab5Empty2, a parameterless lambda whose body is empty.
 */
package ui.wallet

val rzdTab5Empty2: () -> Unit = {}
