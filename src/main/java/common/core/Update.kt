/*
 * A sealed, covariant marker type for updates, parameterised by an error type.
 */
package common.core

sealed interface Update<out E>
