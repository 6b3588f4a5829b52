/*
 * Forwards each non-null device count into the view model's internal count state and drops null
 * values.
 */
package app.spotlight

import kotlinx.coroutines.flow.FlowCollector

class DeviceCountCollector(private val viewModel: ProfilesViewModel) : FlowCollector<Int?> {
    override suspend fun emit(value: Int?) {
        collectDeviceCount(value)
    }

    private suspend fun collectDeviceCount(value: Int?) {
        if (value != null) {
            viewModel._deviceCountState.emit(value)
        }
    }
}
