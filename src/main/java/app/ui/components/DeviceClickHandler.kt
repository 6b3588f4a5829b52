/*
 * Debounces device clicks: a click counts only if more than 1000 ms have passed since the last
 * accepted one, then reports the item's position, sets AppState.isDeviceAsignment and calls
 * onClick with a route built from name and the node's MAC address.
 */
package app.ui.components

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.model.ItemPosition
import com.zentano.cma.core.data.local.model.NodeDetail

class DeviceClickHandler(
    private val timestamp: MutableLongState,
    private val isDeviceClicked: (Boolean, position: ItemPosition) -> Unit,
    private val onClick: (String) -> Unit,
    private val name: String,
    private val detail: NodeDetail,
    private val position: MutableState<ItemPosition>
) : () -> Unit {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Prevent rapid consecutive clicks with a 1-second debounce
        if (now - timestamp.longValue > 1000L) {
            // This is stored before the callbacks run, so a second tap within a second of this one
            // is ignored.
            timestamp.longValue = now
            isDeviceClicked.invoke(true, position.value)
            AppState.isDeviceAsignment = true
            onClick.invoke("$name/${detail.nodesItem.mac}/false/PROFILES/false")
        }
    }
}
