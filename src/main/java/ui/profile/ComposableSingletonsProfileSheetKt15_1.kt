/*
 * Supplies the empty onClose callback for the previewProfile sheet, so closing does nothing.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt15_1 {
  @JvmField
  val lambda2: () -> Unit = {}
}
