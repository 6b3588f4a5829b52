package app.spotlight

import com.zentano.cma.core.presentation.MainActivity
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * Logs permission snapshot and user region, then forwards every [UiEvent]
 * emitted from [HomeViewModel.cardRefreshFlow] into [ScreenEventHandler].
 */
internal suspend fun ScreenEventCollector(viewModel: HomeViewModel, activity: MainActivity) {
    viewModel.checkPermissions(activity)
    viewModel.logRegion()
    // Both logs run once before collecting, and collect then suspends while cardRefreshFlow stays
    // active.
    viewModel.cardRefreshFlow.receiveAsFlow().collect(ScreenEventHandler(activity))
}
