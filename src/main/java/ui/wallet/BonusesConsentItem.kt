/*
 * Adapts ConsentItem to a lazy-list item, passing the consent state and the unlock callback
 * through unchanged; the LazyItemScope argument is not used.
 */
package ui.wallet

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import common.core.ErrorWithMsg
import common.core.GrState

class BonusesConsentItem(private val consent: GrState<ErrorWithMsg, Unit>?, private val onConsentUnlock: () -> Unit) :
    @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) = ConsentItem(consent, onConsentUnlock)
}
