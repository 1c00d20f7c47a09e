/*
 * Supplies the empty language preference callback passed to the previewProfile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt15_4 {
  @JvmField
  val lambda5: () -> Unit = {}
}
