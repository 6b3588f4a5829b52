package billpay

import com.zentano.cma.core.presentation.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import tf.a_2

class TimerCompletedCollector(
    private val viewModel: QuickPayViewModel,
    private val activity: MainActivity,
    private val screenName: Ref.ObjectRef<String>
)

: FlowCollector<Boolean> {

    /**
     * Shows the pop-up only on true, reading the screen name at emit time, not at construction.
     */
    override suspend fun emit(value: Boolean) {

        a_2.a.i("PReview").b("timerCompleted.collect %s ", value)

        if (value) {
            viewModel.showQualtricsPopUp(screenName = screenName.element, activity = activity)

        }

    }

}
