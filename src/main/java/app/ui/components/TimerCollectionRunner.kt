/*
 * Suspends while collecting the view model's app-review flow with TimerCompletionCollector, until
 * the flow completes or the calling coroutine is cancelled.
 */
package app.ui.components

import android.content.Context
import app.profile.ProfilesViewModel
import kotlin.jvm.internal.Ref

class TimerCollectionRunner(
    private val viewModel: ProfilesViewModel,
    private val context: Context,
    private val screenName: Ref.ObjectRef<String?>
) {
    suspend operator fun invoke() {
        viewModel.getAppReviewFlow().collect(TimerCompletionCollector(viewModel, context, screenName))
    }
}
