package app.home.ui

import kotlinx.coroutines.delay

/** Small coroutine body that sets the custom rename flag after a short delay. */
suspend fun scrollEnableJob() {
    delay(500L)
    // Not set if the coroutine is cancelled during the wait.
    EditNetworkPointScreen.customRename = true
}
