package app.spotlight

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * SpotlightDoneCollector observes loading status map and handles completion.
 * When every status is "done", it shows the sheet, resets the card state
 * and cancels the captured coroutine scope.
 */
class SpotlightDoneCollector(
    private val viewModel: HomeViewModel,
    private val scope: CoroutineScope
) : FlowCollector<Map<String, String>> {

    override suspend fun emit(value: Map<String, String>) {
        onDoneStatusMap(value)
    }

    suspend fun onDoneStatusMap(map: Map<String, String>) {
        Timber.tag("SpotlightsAPIStatus").d("map: $map")
        // find returns null only when no status differs from "done", so an empty map also counts
        // as complete.
        if (map.values.find { it != "done" } == null) {
            viewModel.setSheetVisible(true)
            viewModel.resetCardState()
            // This cancels the scope given at construction, after the sheet and card state are
            // already updated.
            scope.cancel()
        }
    }
}
