/*
 * Exposes the like error getter of AppState as a reusable property reference.
 */
package app.ui.suggestions

import core.AppState

internal val suggestionLikeErrorOf = AppState::suggestionLikeError
