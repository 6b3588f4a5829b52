/*
 * Top-level wrapper that passes a screen name straight to CMAAnalytics.logScreen.
 */
package troubleshoot

import com.zentano.cma.core.util.CMAAnalytics

fun logScreen(crashlyticsScreenName: String) {
    CMAAnalytics.logScreen(crashlyticsScreenName)
}
