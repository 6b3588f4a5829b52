package billpay

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import tf.a_2

class TimerCompletionCollector(
    private val viewModel: BillPayViewModel3,
    private val context: Context
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        a_2.a.i("PReview").b("timerCompleted.collect %s ", value)
        // Only true shows the popup; false is logged and ignored.
        if (value)
            viewModel.showQualtricsPopUp(context, viewModel.screenName)
    }
}
