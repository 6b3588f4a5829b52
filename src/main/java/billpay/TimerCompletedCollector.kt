package billpay

import android.content.Context
import kotlinx.coroutines.flow.FlowCollector
import tf.a_2

// The screen name is read when the timer completes, not when the collector is created.
class TimerCompletedCollector(private val viewModel: MyBillViewModel, private val context: Context, private val screenName: () -> String) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        a_2.a.i("PReview").b("timerCompleted.collect %s ", value)
        // False values are only logged. The screen name is read only when the value is true.
        if (value) viewModel.callQualtricsPopUp(context, screenName())
    }
}
