package app.auth.usecase

import app.review.AppReviewHelper
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.DateNTimeUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

class AppRatingManager(private val preferenceStorage: PreferenceStorage) {

    /**
     * Checks if the rating prompt should be shown based on:
     * - Config: enabled and within show time window
     * - Last invoked stored value
     */
    fun showRatingIfNeeded(showAppRating: (Boolean) -> Unit) {
        var enabled = ConfigState.getConfigItemByKey("app_rating_enabled")
        // A missing key becomes "false", so the prompt stays off unless config says exactly
        // "true".
        enabled = enabled.ifEmpty { "false" }

        if (enabled.isNotEmpty() && enabled == "true") {
            // The callback is invoked on a Default dispatcher thread, not the caller's thread.
            CoroutineScope(Dispatchers.Default).launch {
                val lastInvoked = preferenceStorage.appRatingLastInvoked.first()
                Timber.tag("Rating").i("ON_START, appRatingLastInvoked : %s", lastInvoked)
                // The window defaults to 120 days; a non-numeric value makes toInt throw.
                val withInDays = ConfigState.getConfigItemByKey("app_rating_window_days").ifEmpty { "120" }
                if (withInDays.isNotEmpty()) {
                    // Shown when never invoked before, or when the stored timestamp is older than
                    // the window.
                    if (lastInvoked.isEmpty() || (lastInvoked.isNotEmpty() && AppReviewHelper.isOlderThanDays(lastInvoked.toLong(), withInDays.toInt()))) {
                        Timber.tag("Rating").i("ON_START, appRatingShow : %s", lastInvoked)
                        // Recorded before the callback, so a later check waits out the window even
                        // if the callback throws.
                        updateAppRatingLastInvoked()
                        showAppRating.invoke(true)
                        preferenceStorage.isAppRatingAllowed(true)
                    }
                }
            }
        }
    }

    /**
     * Determines whether the rating popup should be shown,
     * based on config enablement and last invoked timestamp.
     */
    suspend fun shouldShowRating(): Boolean {
        val enabled = ConfigState.getConfigItemByKey("app_rating_enabled").ifEmpty { "false" }
        if (enabled.isEmpty() || enabled != "true") return false
        val lastInvoked = preferenceStorage.appRatingLastInvoked.first()
        Timber.tag("PReview").i("ON_START, appRatingLastInvoked : %s", lastInvoked)
        val withInDays = ConfigState.getConfigItemByKey("app_rating_window_days").ifEmpty { "120" }
        // Unlike showRatingIfNeeded, an empty timestamp (never invoked) returns false here.
        return lastInvoked.isNotEmpty() && AppReviewHelper.isOlderThanDays(lastInvoked.toLong(), withInDays.toInt())
    }

    /**
     * Triggers rating prompt if bill paid exactly 3 times.
     */
    suspend fun checkBillPaidCount(showAppRating: (Boolean) -> Unit) {
        // Equality check: fires on a count of exactly 3, not on later payments.
        if (preferenceStorage.billPaidCount.first() == 3) showAppRating.invoke(true)
    }

    /**
     * Triggers rating prompt when the session count is 6.
     */
    suspend fun checkSessionCount(showAppRating: (Boolean) -> Unit) {
        val sessionCount = preferenceStorage.sessionCount.first()
        Timber.tag("Rating").i("ON_START, SESSION_COUNT : %s", sessionCount)
        // Fires only when the count is exactly 6.
        if (sessionCount == 6) showAppRating.invoke(true)
    }

    /**
     * Stores the current timestamp as the last time the rating prompt was invoked.
     */
    private suspend fun updateAppRatingLastInvoked() {
        Timber.tag("Rating").i("ON_START, Real Time : %s", DateNTimeUtil.getCurrentUTCTimeInMills().toString())
        preferenceStorage.setAppRatingLastInvoked(DateNTimeUtil.getCurrentUTCTimeInMills().toString())
    }

    /**
     * Updates the stored count of bill payments.
     */
    suspend fun incrementBillPaidCount() {
        preferenceStorage.updateBillPaidCount()
    }

    /**
     * Updates the stored session count.
     */
    suspend fun incrementSessionCount() {
        preferenceStorage.updateSessionCount()
    }

}
