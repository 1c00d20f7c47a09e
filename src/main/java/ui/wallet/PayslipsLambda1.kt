/*
 * Lazy list item lambda that fills the parent list with the payslips empty-state message.
 */
package ui.wallet

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import common.c
import sk.tormefen.emp.app.R
import ui.common.KiaEmpty

/**
 * fillParentMaxSize comes from LazyItemScope, so this lambda can only run as a lazy list item; the
 * text is padded clear of the navigation bar.
 */
internal val PayslipsLambda1: @Composable LazyItemScope.() -> Unit = {
  KiaEmpty(
    Modifier.fillParentMaxSize().navigationBarsPadding(),
    stringResource(R.string.wallet_payslips_empty),
    c.primary.copy(alpha = 0.4f),
  )
}
