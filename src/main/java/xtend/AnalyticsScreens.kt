/*
 * Forwards a screen name to the shared CMAAnalytics screen logger.
 */
package xtend

import com.zentano.cma.core.util.CMAAnalytics

fun logScreen(crashlyticsScreenNames: String) {
    CMAAnalytics.logScreen(crashlyticsScreenNames)
}
