/*
 * Lays out the two terms-of-use checkboxes in a top-aligned column, with user terms first and info
 * terms second, and a divider above, between and below them. Each checkbox receives its own
 * checked flag, check setter, error text, error setter and link callback, all passed in through
 * the constructor. The column therefore holds no state of its own and only renders what the caller
 * currently passes.
 */
package ui.login

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import sk.tormefen.emp.app.R

import ui.common.KiaDivider

internal class LoginScreenTermsColumn(
    private val isUserTerms: Boolean,
    private val setUserTermsChecked: (Boolean) -> Unit,
    private val userTermsError: String?,
    private val setUserTermsError: (String?) -> Unit,
    private val onUserTermsOfUse: () -> Unit,
    private val isInfoTerms: Boolean,
    private val setInfoTermsChecked: (Boolean) -> Unit,
    private val infoTermsError: String?,
    private val setInfoTermsErrors: (String?) -> Unit,
    private val onInfoTermsOfUse: () -> Unit,
) {
    /**
     * Declared as an extension on AnimatedVisibilityScope, so it can only be called where that
     * scope is the receiver, such as inside an AnimatedVisibility content block.
     */
    @Composable
    operator fun AnimatedVisibilityScope.invoke() = Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        KiaDivider()
        TermsCheckBox(
            isCheck = isUserTerms,
            setCheck = setUserTermsChecked,
            errorText = userTermsError,
            setError = setUserTermsError,
            text = R.string.login_terms_of_use_user_message,
            termsText = R.string.login_terms_of_use_user_link_label,
            onTermsClick = onUserTermsOfUse,
        )
        KiaDivider()
        TermsCheckBox(
            isCheck = isInfoTerms,
            setCheck = setInfoTermsChecked,
            errorText = infoTermsError,
            setError = setInfoTermsErrors,
            text = R.string.login_terms_of_use_info_message,
            termsText = R.string.login_terms_of_use_info_link_label,
            onTermsClick = onInfoTermsOfUse,
        )
        KiaDivider()
    }
}
