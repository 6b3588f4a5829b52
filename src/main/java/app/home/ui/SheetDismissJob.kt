package app.home.ui

import androidx.activity.OnBackPressedDispatcher

/** Body launched on the main dispatcher after a dismiss event. */
suspend fun sheetDismissJob(activity: OnBackPressedDispatcher?) {
    // Does nothing when activity is null.
    activity?.onBackPressed()
}
