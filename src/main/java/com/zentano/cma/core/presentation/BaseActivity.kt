package com.zentano.cma.core.presentation

import com.zentano.cma.core.util.CMAAnalytics

/**
 * Base of the app's activities: the restart checks of BaseRestartActivity, and the screen name
 * reported to analytics.
 */
abstract class BaseActivity : BaseRestartActivity() {
    fun setScreenName(screenName: String) {
        CMAAnalytics.logScreen(screenName)
    }
}
