package billpay

import com.zentano.cma.core.presentation.MainActivity
import kotlinx.coroutines.flow.FlowCollector
import tf.a_2

internal class TimerCompletedCollector(
    private val viewModel: ScheduledPaymentViewModel,
    private val localContext: MainActivity,
    private val screenTag: String,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        a_2.a.i("PReview").b("timerCompleted.collect %s ", value)
        // Only a true value requests an app review; false is logged and ignored.
        if (value) {
            viewModel.requestAppReview(localContext, screenTag)
        }
    }
}
