/*
 * Sealed root of state types; Content and Failure implement it.
 */
package common.core

sealed interface GrState<out E, out V>
