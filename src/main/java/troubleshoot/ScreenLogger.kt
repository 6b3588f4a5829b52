/*
 * Forwards the given screen name unchanged to CMAAnalytics.logScreen.
 */
package troubleshoot

import com.zentano.cma.core.util.CMAAnalytics

fun logScreen(crashlyticsScreenNames: String) {
    CMAAnalytics.logScreen(crashlyticsScreenNames)
}
