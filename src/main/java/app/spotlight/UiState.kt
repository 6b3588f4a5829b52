package app.spotlight

/**
 * Sealed class to represent UI states more explicitly.
 */
sealed class UiState {
    /**
     * Plain objects without payload; compare by identity or with is.
     */
    object LoadingState : UiState()
    object EmptyState : UiState()
    object ErrorState : UiState()
    object ContentState : UiState()
    object IdleState : UiState()
    object CollapseState : UiState()
}
