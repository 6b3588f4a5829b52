/*
 * Handles collected UiEvents by asking for an app review on the given activity when a Logout event
 * arrives. It ignores every other event.
 */
package app.spotlight

import app.review.AppReviewHelper
import app.ui.UiEvent
import com.zentano.cma.core.presentation.MainActivity
import kotlinx.coroutines.flow.FlowCollector

internal class ScreenEventHandler(
    private val activity: MainActivity
) : FlowCollector<UiEvent> {
    override suspend fun emit(value: UiEvent) {
        handleScreenEvent(value)
    }

    private fun handleScreenEvent(event: UiEvent) {
        if (event is UiEvent.Logout) {
            AppReviewHelper.requestReview(activity)
        }
    }
}
