/*
 * Shows ProfileSheet with a null profile. Each callback it passes is an empty lambda held in one
 * of the nine numbered sibling objects.
 */
package ui.profile

import androidx.compose.runtime.Composable

internal object ComposableSingletonsProfileSheetKt14 {
  /**
   * The lambda and its callbacks live in objects, so each read returns the same instances rather
   * than new ones.
   */
  @JvmField
  val lambda11: @Composable () -> Unit = {
    ProfileSheet(
      profile = null,
      onClose = ComposableSingletonsProfileSheetKt14_1.lambda2,
      onRetry = ComposableSingletonsProfileSheetKt14_2.lambda3,
      content_profile_screen_preference_theme = ComposableSingletonsProfileSheetKt14_3.lambda4,
      content_profile_screen_preference_language = ComposableSingletonsProfileSheetKt14_4.lambda5,
      content_profile_screen_preference_country = ComposableSingletonsProfileSheetKt14_5.lambda6,
      content_profile_screen_preference_timezone = ComposableSingletonsProfileSheetKt14_6.lambda7,
      content_profile_screen_preference_allow_smart_share = ComposableSingletonsProfileSheetKt14_7.lambda8,
      content_profile_screen_preference_allow_smart_dashboard = ComposableSingletonsProfileSheetKt14_8.lambda9,
      content_profile_screen_app_version = ComposableSingletonsProfileSheetKt14_9.lambda10,
    )
  }
}
