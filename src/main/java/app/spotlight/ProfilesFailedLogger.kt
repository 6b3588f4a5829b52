package app.spotlight

import com.zentano.cma.core.util.CMAAnalytics

/**
 * Records the home profiles failure screen in analytics.
 */
internal fun ProfilesFailedLogger() {
    // This is logged as a screen view, not an event, under this fixed name.
    CMAAnalytics.logScreen("home_profiles_failed")
}
