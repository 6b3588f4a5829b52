package app.household

/** Where a profile was opened from, carried with the household list's navigation state. */
enum class NavOrigin { Profile }

/**
 * The household list's state when a profile is opened, kept for the way back: the list position,
 * the selected tab, the header's packed on-screen position and where the profile was opened from.
 */
data class NavRoute(val listOffset: Int, val selectedIndex: Int, val bounds: Long, val origin: NavOrigin)
