/*
 * Turns access-profile save events into a Boolean flag. A successful save clears the shared state
 * and a failed save sets it, so composables that read that state can react to the outcome.
 */
package app.devicedetail2

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class AccessProfileCollector(
    private val state: MutableState<Boolean>,
    private val callback: () -> Unit,
) : FlowCollector<DeviceDetailEvent> {
    override suspend fun emit(value: DeviceDetailEvent) = emitStatus(value)

    /**
     * Any other event type leaves the flag unchanged.
     */
    private suspend fun emitStatus(status: DeviceDetailEvent) {
        if (status is DeviceDetailEvent.OnSaveSuccess) {
            Timber.d("update access profile status success")
            state.value = false
        } else if (status is DeviceDetailEvent.OnSaveFailure) {
            Timber.d("update access profile status failure")
            state.value = true
        }
    }
}
