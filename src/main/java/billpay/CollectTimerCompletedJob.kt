/*
 * Collects appReviewState into a TimerCompletedCollector that shares the same screenName reference
 * that logPaymentScreenState writes.
 */
package billpay

import com.zentano.cma.core.presentation.MainActivity
import kotlin.jvm.internal.Ref

suspend fun collectTimerCompleted(
    viewModel: QuickPayViewModel,
    activity: MainActivity,
    screenName: Ref.ObjectRef<String>
) {

    viewModel.appReviewState.collect(TimerCompletedCollector(viewModel, activity, screenName))

}
