/*
 * Collects the view model's appReviewState for EditWifiScreen: every value is logged, and each
 * true value makes the view model log a "wifi_edit_network" screen view.
 */
package app.wifi.editwifi

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class TimerCompletionCollector(
    private val viewModel: EditWifiViewModel,
    private val context: Context
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val timerCompleted = value
        Timber.tag("PReview").d("timerCompleted.collect %s ", timerCompleted)
        if (timerCompleted)
            viewModel.logScreenView(context, "wifi_edit_network")
    }
}
