package app.home.ui

import androidx.activity.OnBackPressedDispatcher

/** Body launched on the main dispatcher after a dismiss event. */
suspend fun sheetDismissJob(backDispatcher: OnBackPressedDispatcher?) {
    // Does nothing when backDispatcher is null.
    backDispatcher?.onBackPressed()
}
