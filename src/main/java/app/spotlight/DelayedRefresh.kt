package app.spotlight

import kotlinx.coroutines.delay

/**
 * Waits 400ms, then runs [HomeViewModel.handleStatus].
 */
suspend fun DelayedRefresh(viewModel: HomeViewModel) {
    delay(400)
    // This is skipped if the calling coroutine is cancelled within the 400ms wait.
    viewModel.handleStatus()
}
