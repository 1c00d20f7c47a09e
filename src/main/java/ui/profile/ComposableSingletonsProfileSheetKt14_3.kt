/*
 * Supplies the empty theme preference callback passed to the null-profile sheet.
 */
package ui.profile

internal object ComposableSingletonsProfileSheetKt14_3 {
  @JvmField
  val lambda4: () -> Unit = {}
}
