package ui.theme

import androidx.compose.material.Typography

/** Material's type scale on the system font. */
internal val typography = Typography()
