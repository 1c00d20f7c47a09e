package ui.chat

// Dismiss handler that does nothing.
internal object CloseSuggestionDialogDismiss : () -> Unit {
    /**
     * As a single object, the same handler instance is passed on every recomposition.
     */
    override operator fun invoke() {}
}
