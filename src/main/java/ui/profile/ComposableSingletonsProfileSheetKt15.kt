/*
 * Shows ProfileSheet with previewProfile wrapped in Content. Each callback it passes is an empty
 * lambda held in one of the nine numbered sibling objects, so invoking any of them does nothing.
 */
package ui.profile

import androidx.compose.runtime.Composable
import common.core.Content

internal object ComposableSingletonsProfileSheetKt15 {
  /**
   * Unlike the null-profile variant, this wraps previewProfile in Content, so the sheet always
   * receives a non-null profile value.
   */
  @JvmField
  val lambda1: @Composable () -> Unit = {
    ProfileSheet(
      profile = Content(previewProfile),
      onClose = ComposableSingletonsProfileSheetKt15_1.lambda2,
      onRetry = ComposableSingletonsProfileSheetKt15_2.lambda3,
      content_profile_screen_preference_theme = ComposableSingletonsProfileSheetKt15_3.lambda4,
      content_profile_screen_preference_language = ComposableSingletonsProfileSheetKt15_4.lambda5,
      content_profile_screen_preference_country = ComposableSingletonsProfileSheetKt15_5.lambda6,
      content_profile_screen_preference_timezone = ComposableSingletonsProfileSheetKt15_6.lambda7,
      content_profile_screen_preference_allow_smart_share = ComposableSingletonsProfileSheetKt15_7.lambda8,
      content_profile_screen_preference_allow_smart_dashboard = ComposableSingletonsProfileSheetKt15_8.lambda9,
      content_profile_screen_app_version = ComposableSingletonsProfileSheetKt15_9.lambda10,
    )
  }
}
