/*
 * Supplies the empty country preference callback passed to the previewProfile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt15_5 {
  @JvmField
  val lambda6: () -> Unit = {}
}
