/*
 * Selects the set of terms user IDs from the app state.
 */
package ui.login

import core.AppState

object TermsUserIdsGetter : (AppState) -> Set<*> {
    override fun invoke(state: AppState): Set<*> {
        return state.termsUserIds
    }
}
