/*
 * Supplies the empty app version callback passed to the previewProfile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt15_9 {
  @JvmField
  val lambda10: () -> Unit = {}
}
