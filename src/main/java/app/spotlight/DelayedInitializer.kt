package app.spotlight

import kotlinx.coroutines.delay

/**
 * After a short (400ms) pause, fires the Spotlight action.
 */
suspend fun DelayedInitializer(viewModel: HomeViewModel) {
    delay(400)
    // This runs only if the coroutine survives the 400ms wait, because cancellation skips it.
    viewModel.onCardActionClick()
}
