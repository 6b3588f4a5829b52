package app.spotlight

import kotlinx.coroutines.delay

/**
 * Sets the home state to [UiState.EmptyState] after a 500ms delay.
 */
suspend fun DelayedStateUpdate(viewModel: HomeViewModel) {
    delay(500)
    // This is the same reset as DelayedStateReset but after 500ms, and cancellation during the
    // wait skips it.
    viewModel.homeState.value = UiState.EmptyState
}
