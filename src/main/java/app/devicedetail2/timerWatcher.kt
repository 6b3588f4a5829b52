/*
 * Suspends while collecting the review flow, passing each emitted value to a TimerCollector bound
 * to this screen name.
 */
package app.devicedetail2

import android.content.Context
import kotlin.jvm.internal.Ref

internal suspend fun timerWatcher(viewModel: DeviceDetailViewModel, context: Context, name: Ref.ObjectRef<String>) {
    viewModel.getReviewFlow().collect(TimerCollector(viewModel, context, name))
}
