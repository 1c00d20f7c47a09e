/*
 * Exposes AppState's pinCheckWithPaySlip as a function reference for wallet code.
 */
package ui.wallet

import core.AppState

internal val checkPin = AppState::pinCheckWithPaySlip
