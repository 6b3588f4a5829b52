package app.spotlight

import kotlinx.coroutines.delay

/**
 * Sets the home state to [UiState.EmptyState] after a 400ms delay.
 */
suspend fun DelayedStateReset(viewModel: HomeViewModel) {
    delay(400)
    // If the calling coroutine is cancelled during the delay, the reset never happens.
    viewModel.homeState.value = UiState.EmptyState
}
