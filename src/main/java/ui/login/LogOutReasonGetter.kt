/*
 * Selects the log-out reason, possibly null, from the app state.
 */
package ui.login

import common.core.ApiError
import core.AppState

object LogOutReasonGetter : (AppState) -> ApiError? {
    override fun invoke(state: AppState): ApiError? {
        return state.logOutReason
    }
}
