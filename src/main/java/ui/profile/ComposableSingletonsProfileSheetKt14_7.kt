/*
 * Supplies the empty allow_smart_share preference callback for the null-profile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt14_7 {
  @JvmField
  val lambda8: () -> Unit = {}
}
