/*
 * Supplies the empty onClose callback for the null-profile sheet, so closing does nothing.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt14_1 {
  @JvmField
  val lambda2: () -> Unit = {}
}
