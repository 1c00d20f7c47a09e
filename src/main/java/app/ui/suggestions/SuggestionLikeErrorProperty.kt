package app.ui.suggestions

import core.AppState

/**
 * Unbound property reference: a function from an AppState to its suggestionLikeError.
 */
private val suggestionLikeErrorOf = AppState::suggestionLikeError
