/*
 * Supplies the empty allow_smart_dashboard preference callback for the null-profile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt14_8 {
  @JvmField
  val lambda9: () -> Unit = {}
}
