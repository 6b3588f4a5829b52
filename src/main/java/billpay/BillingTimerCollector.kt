package billpay

import com.zentano.cma.core.presentation.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * FlowCollector for timer completion events.
 * Handles showing Qualtrics popup when timer completes.
 */
class BillingTimerCollector(
    private val preferenceViewModel: BillPreferenceViewModel,
    private val activity: MainActivity
) : FlowCollector<Boolean> {

    /**
     * Only a true emission shows the popup, under the same screen name the timer was started with.
     * A false emission is logged and ignored.
     */
    override suspend fun emit(value: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", value)
        if (value) {
            preferenceViewModel.showQualtricsPopUp(activity, "Mybill_Billing_prefences_both_on")
        }
    }
}
