package billpay

import android.content.Context
import com.zentano.cma.core.presentation.MainActivity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Collects the Qualtrics timer of a billing screen and, when it completes (true), asks that
 * screen's view model for the survey / app review. False values are only logged. The screen name
 * is read when the timer completes, not when the collector is created.
 */
class TimerCompletedCollector private constructor(
    private val onCompleted: suspend () -> Unit
) : FlowCollector<Boolean> {

    constructor(viewModel: MyBillViewModel, context: Context, screenName: () -> String) :
        this({ viewModel.callQualtricsPopUp(context, screenName()) })

    constructor(viewModel: ScheduledPaymentViewModel, localContext: MainActivity, screenTag: String) :
        this({ viewModel.requestAppReview(localContext, screenTag) })

    constructor(viewModel: QuickPayViewModel, activity: MainActivity, screenName: Ref.ObjectRef<String>) :
        this({ viewModel.showQualtricsPopUp(screenName = screenName.element, activity = activity) })

    override suspend fun emit(value: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", value)
        if (value) onCompleted()
    }
}
