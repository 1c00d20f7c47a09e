/*
 * Closed family of keyboard actions; Done is one implementation.
 */
package ui.common

sealed interface KeyboardAction
