package app.spotlight

import com.zentano.cma.core.presentation.MainActivity

/**
 * Collects [HomeViewModel.payMethodsFlow] for the full lifetime of the
 * Home screen and, when the timer completes, launches the Spotlight
 * walkthrough via [HomeViewModel.showSpotlight].
 */
internal suspend fun TimerCollector(viewModel: HomeViewModel, activity: MainActivity) {
    // This suspends until the rating-condition flow completes or the calling coroutine is cancelled.
    viewModel.reviewState.collect(TimerCompletedCollector(viewModel, activity))
}
