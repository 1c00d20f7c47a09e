/*
 * Defines the app's named colors as ARGB constants and builds the light and dark Material palettes
 * from them. The named values are public, while the two palettes are internal to the module.
 */
package ui.theme

import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color

val primeBlack = Color(0xFF05141F)
val black = Color(0xFF000000)
val white = Color(0xFFFFFFFF)
val red = Color(0xFFD32F2F)
val yellow = Color(0xFFFBC02D)
val orange = Color(0xFFEF6C00)
val lightOrange = Color(0xFFFFE0B2)
val greenLight = Color(0xFFC8E6C9)
val yellowLight = Color(0xFFFFF59D)
val blueLight = Color(0xFFBBDEFB)
val violetLight = Color(0xFFE1BEE7)
val violetDark = Color(0xFF6A1B9A)
val iconBlue = Color(0xFF1E88E5)
val iconGreen = Color(0xFF2E7D32)
val iconYellow = Color(0xFFF9A825)
val greyLight2 = Color(0xFFEEEEEE)
val buttonDisabled = Color(0xFFBDBDBD)

/**
 * Light palette: primeBlack is the primary and also the text color on background, surface and
 * secondary, which all sit on white.
 */
internal val lightColorPalette = lightColors(
    primary = primeBlack,
    primaryVariant = Color(0xFF0B2A3F),
    secondary = blueLight,
    background = white,
    surface = white,
    error = red,
    onPrimary = white,
    onSecondary = primeBlack,
    onBackground = primeBlack,
    onSurface = primeBlack,
)

/**
 * The dark palette swaps these roles: primeBlack becomes the background and the text on primary,
 * and white is the text elsewhere; 0xFF0B2A3F serves as both primaryVariant and surface.
 */
internal val darkColorPalette = darkColors(
    primary = Color(0xFF90CAF9),
    primaryVariant = Color(0xFF0B2A3F),
    secondary = iconBlue,
    background = primeBlack,
    surface = Color(0xFF0B2A3F),
    error = Color(0xFFEF9A9A),
    onPrimary = primeBlack,
    onSecondary = white,
    onBackground = white,
    onSurface = white,
)
