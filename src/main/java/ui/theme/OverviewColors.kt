package ui.theme

import androidx.compose.material.Colors
import androidx.compose.ui.graphics.Color

/** The dark band above the news pictures on the overview. */
val GreyDark2 = Color(0xFF37434C)

/** Placeholder blocks of the overview's news cards while they load. */
val Colors.backgroundSectionItemMedia: Color get() = onPrimary.copy(alpha = 0.12f)
val Colors.surfaceOverlayMiddle: Color get() = onPrimary.copy(alpha = 0.08f)
