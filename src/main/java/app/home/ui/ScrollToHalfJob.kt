package app.home.ui

import kotlinx.coroutines.delay

/**
 * Scrolls to half of [height] after a short delay and clears the rename flag.
 * Does nothing when the rename flag is not set.
 */
suspend fun scrollToHalfJob(height: Int) {
    if (!EditNetworkPointScreen.isRenameOpen) return
    delay(500.toLong())
    // Integer division: height 501 scrolls to 250.
    EditNetworkPointScreen.scrollState.animateScrollTo(height / 2)
    // Stays set if cancelled before the scroll finishes.
    EditNetworkPointScreen.isRenameOpen = false
}
