package ui.common

import android.content.res.Configuration
import androidx.compose.ui.tooling.preview.Preview

/**
 * Previews in the light theme.
 */
@Preview(uiMode = Configuration.UI_MODE_NIGHT_NO, showBackground = true)
annotation class LightMode
