/*
 * Supplies the empty onRetry callback, so retrying the null-profile sheet does nothing.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt14_2 {
  @JvmField
  val lambda3: () -> Unit = {}
}
