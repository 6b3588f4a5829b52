package app.spotlight

import com.zentano.cma.core.presentation.MainActivity

/**
 * Logs permission snapshot and user region, then forwards every [UiEvent]
 * emitted from [HomeViewModel.cardsFlow] into [ScreenEventHandler].
 */
internal suspend fun ScreenEventCollector(viewModel: HomeViewModel, activity: MainActivity) {
    viewModel.logPermissions(activity)
    viewModel.logUserRegion()
    // Both logs run once before collecting, and collect then suspends while cardsFlow stays
    // active.
    viewModel.cardsFlow.collect(ScreenEventHandler(activity))
}
