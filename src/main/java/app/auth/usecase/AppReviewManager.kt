package app.auth.usecase

import android.content.Context
import android.os.CountDownTimer
import app.review.PromptConfig
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.util.DateNTimeUtil
import com.qualtrics.digital.Qualtrics
import com.qualtrics.digital.TargetingResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

class AppReviewManager(
    private val preferenceStorage: PreferenceStorage,
    private val appRatingUseCase: AppRatingManager
) {
    /**
     * A countdown timer used to delay the in-app review flow.
     * Started when the user navigates to a screen that supports review prompts.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * A StateFlow to track if the conditions for showing the review prompt are met.
     */
    private val ratingCondition = MutableStateFlow(false)

    /**
     * Stops the currently running review prompt timer.
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
    }

    /**
     * Returns the current state of the rating condition flow.
     */
    fun getRatingCondition(): MutableStateFlow<Boolean> {
        return ratingCondition
    }

    /**
     * Starts a countdown timer to display the in-app review prompt after a certain
     * delay, depending on the screen name.
     *
     * @param screenName The name of the current screen.
     */
    suspend fun startTimerForScreen(screenName: String) {
        // Network screens are checked first, so a name in both lists gets 3000 ms; -1 marks
        // screens that never start a timer.
        val waitTime = when {
            PromptConfig.INSTANCE.networkScreenNames.contains(screenName) -> 3000L
            PromptConfig.INSTANCE.billingScreenNames.contains(screenName) -> 0L
            else -> -1L // If the screen is not in our list, we won't start a timer.
        }
        Timber.tag("PReview").i("screenName waitTime : %s %s", screenName, waitTime)

        // History is checked before the wait time, so even unlisted screens read preferences here.
        if (!shouldShowReview()) return

        if (waitTime < 0) return
        val calculateWaitTime: Long = calculateWaitTime(waitTime)
        Timber.tag("PReview").i("Timer Started : %s", calculateWaitTime)
        // A 0 ms wait from a billing screen finishes at once, setting the rating flag without any
        // tick.
        countDownTimer = ReviewCountdownTimer(calculateWaitTime).start()
    }

    /**
     * Inner class to manage the review prompt countdown timer.
     *
     * @param millisInFuture The duration of the countdown in milliseconds.
     */
    inner class ReviewCountdownTimer(millisInFuture: Long) : CountDownTimer(millisInFuture, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            Timber.tag("PReview").i("onTick")
        }

        override fun onFinish() {
            Timber.tag("PReview").i("Timer Finish!!!")
            // This is the only place the flag turns true; evaluateScreen resets it to false.
            getRatingCondition().value = true
        }
    }

    /**
     * Evaluates the current screen against Qualtrics targeting conditions and displays an intercept if passed.
     *
     * @param context The Android context.
     * @param screenName The current screen name.
     */
    suspend fun evaluateScreen(context: Context, screenName: String) {
        // Cleared first, so each evaluation needs a fresh timer finish before the flag is true
        // again.
        ratingCondition.value = false
        // Page and device properties are set before evaluateProject so targeting sees the current
        // screen.
        Qualtrics.instance().properties.setString("page_name", screenName)
        Qualtrics.instance().properties.setString("device_id", fetchDeviceId())
        Qualtrics.instance().evaluateProject { intercepts ->
            showPassedIntercepts(context, intercepts)
        }
        Timber.tag("PReview").i("properties, %s", Qualtrics.instance().properties)
    }

    /**
     * Checks if the app rating condition is met.
     *
     * @return `true` if the app rating should be displayed, `false` otherwise.
     */
    private suspend fun onStartRating(): Boolean {
        val appRatingCondition = preferenceStorage.appRatingAllowed.first()
        Timber.tag("PReview").i(
            "ON_START, appRatingUseCase appRatingCondition : %s %s ",
            appRatingCondition,
            appRatingUseCase.shouldShowRating()
        )
        return appRatingCondition
    }

    /**
     * Fetches the device ID from preferences.
     *
     * @return The device ID.
     */
    private suspend fun fetchDeviceId(): String {
        return preferenceStorage.deviceId.first()
    }

    /**
     * Calculates the dynamic wait time for showing the review prompt,
     * taking into account the time elapsed since the stored Qualtrics timer value.
     *
     * @param minWaitTime The minimum time to wait before showing the survey.
     * @return The calculated wait time in milliseconds.
     */
    private suspend fun calculateWaitTime(minWaitTime: Long): Long {
        val qualtricsTimer = preferenceStorage.qualtricsTimer.first()

        return try {
            // Example: a timer value stored 4000 ms ago gives elapsed 4000, remaining 6000, so a
            // 3000 ms minimum becomes 6000. A non-numeric stored value throws here and falls back
            // to minWaitTime.
            val timeElapsed = DateNTimeUtil.getCurrentTimeInMillis() - (qualtricsTimer).toLong()
            if (timeElapsed > 10000L) {
                Timber.tag("PReview").i("value > 10000L %s ", timeElapsed)
                minWaitTime
            } else {
                val remainingTime = 10000L - timeElapsed
                Timber.tag("PReview").i("(10000L - value) %s ", remainingTime)
                // At exactly 10000 ms elapsed the remainder is 0, so minWaitTime wins.
                maxOf(remainingTime, minWaitTime)
            }
        } catch (e: Exception) {
            Timber.tag("PReview").i("Exception %s ", e.message)
            minWaitTime
        }
    }

    /**
     * Determines if the review prompt should be displayed based on user history.
     *
     * @return `true` if the review should be shown, `false` otherwise.
     */
    private suspend fun shouldShowReview(): Boolean {
        val appReviewLastInvoked = preferenceStorage.qualtricsLastInvoked.first()
        Timber.tag("PReview").i("ON_START, appReviewLastInvoked : %s", appReviewLastInvoked)

        // If it's the user's first time, don't show the review.
        if (AppState.isFirstUserExperience) return false

        // Review is suppressed while the rating-allowed flag is set, or while a stored
        // last-invoked time is under 30 days old; it shows only when neither holds, e.g. never
        // invoked and flag false.
        val shouldShowRating = onStartRating() ||
                (appReviewLastInvoked.isNotEmpty() && (appReviewLastInvoked.length <= 0 || !PromptConfig.INSTANCE.isOlderThanDays(
                    appReviewLastInvoked.toLong(),
                    "30".toInt()
                )))
        // Don't show the review if rating is allowed or the last prompt is within the rating period.
        return !shouldShowRating
    }

    /**
     * Updates the last invoked timestamp for the app review prompt.
     */
    private suspend fun updateLastInvoked() {
        Timber.tag("PReview").i(
            "ON_START, Real Time : %s",
            DateNTimeUtil.getCurrentUTCTimeInMills().toString()
        )
        preferenceStorage.setQualtricsLastInvoked(DateNTimeUtil.getCurrentUTCTimeInMills().toString())
        // Clearing the flag leaves the 30-day window from the stored time as the only rule in
        // shouldShowReview.
        preferenceStorage.isAppRatingAllowed(false)
        var appRating = preferenceStorage.appRatingAllowed.first()
        Timber.tag("PReview").i(
            "ON_START, setAppReviewLastInvoked appRatingCondition : %s ",
            appRating
        )
    }

    /**
     * Increments the popup count in preferences and updates Qualtrics properties.
     */
    private suspend fun incrementPopupCount() {
        val popupCount = preferenceStorage.qualtricsPopupCount.first() + 1
        Timber.tag("customData").i("setQualtricsPopupCount popupCount: %s", popupCount)
        // The property gets the incremented value before it is stored, so both hold the same
        // count.
        Qualtrics.instance().properties.setString("pop_count", popupCount.toString())
        preferenceStorage.setQualtricsPopupCount(popupCount)
    }

    /**
     * Iterates through Qualtrics intercept results and displays every one that passes.
     *
     * @param context The Android context.
     * @param intercepts A map of targeting results from Qualtrics.
     */
    private fun showPassedIntercepts(context: Context, intercepts: Map<String, TargetingResult>) {
        intercepts.forEach { (key, result) ->
            if (result.passed()) {
                val isShown = Qualtrics.instance().displayIntercept(context, key)
                Timber.tag("PReview").d(" isShown %s ", isShown)
                // Counters and the last-invoked time change only for intercepts actually
                // displayed, once per shown intercept.
                if (isShown) {
                    // Launch a coroutine to handle suspend functions
                    CoroutineScope(Dispatchers.Default).launch {
                        Timber.tag("PReview").d("result.value.surveyUrl %s ", result.surveyUrl)
                        incrementPopupCount()
                        updateLastInvoked()
                    }
                }
            } else {
                Timber.tag("PReview").d("Popup NotShown ")
            }
        }
    }
}
