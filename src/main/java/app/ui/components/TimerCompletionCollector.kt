/*
 * Flow collector for timer completion values: every emission is logged, and only a true value
 * makes the view model refresh the screen named by the shared screenName reference.
 */
package app.ui.components

import android.content.Context
import app.profile.ProfilesViewModel
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

class TimerCompletionCollector(
    private val viewModel: ProfilesViewModel,
    private val context: Context,
    private val screenName: Ref.ObjectRef<String?>
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        Timber.tag("PReview").i("timerCompleted.collect %s ", value)
        if (value) {
            // screenName.element must be set by now or the !! throws.
            viewModel.refreshScreen(context, screenName.element!!)
        }
    }
}
