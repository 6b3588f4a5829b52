package app.home.ui

import androidx.activity.D_2

/** Body launched on the main dispatcher after a dismiss event. */
suspend fun sheetDismissJob(activity: D_2?) {
    // Does nothing when activity is null.
    activity?.l()
}
