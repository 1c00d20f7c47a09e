/*
 * Supplies the empty timezone preference callback passed to the previewProfile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt15_6 {
  @JvmField
  val lambda7: () -> Unit = {}
}
