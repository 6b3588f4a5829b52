/*
 * Logs every timer value with the "PReview" tag and asks the view model for an app review each
 * time the timer reports true.
 */
package app.household

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Requests an app review once the timer reports completion.
 */
internal class TimerCollector(
    private val viewModel: HouseholdProfilesViewModel,
    private val context: Context,
) : FlowCollector<Boolean> {
    suspend fun onTimerCompleted(timerCompleted: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", timerCompleted)
        // A false value is only logged, and no review request is made.
        if (timerCompleted) {
            viewModel.requestAppReview(
                context,
                "myaccount_manage_my_household_profiles"
            )
        }
    }

    override suspend fun emit(value: Boolean) = onTimerCompleted(value)
}
