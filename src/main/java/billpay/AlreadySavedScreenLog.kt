/*
 * Records one analytics screen view each time run is called.
 */
package billpay

import com.zentano.cma.core.util.CMAAnalytics

class AlreadySavedScreenLog {
    fun run() {
        CMAAnalytics.logScreen(screenName = "bankvalidation_alreadysaved")
    }
}
