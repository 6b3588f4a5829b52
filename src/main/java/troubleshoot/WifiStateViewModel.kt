/*
 * Keeps gateway states keyed by Int in a private state flow that starts as an empty map, alongside
 * a read-only view of that flow and a separate mutable map.
 */
package troubleshoot

import ssu.presentation.GatewayState
import androidx.lifecycle.ViewModel
import app.wifi.WifiUseCase
import com.zentano.cma.core.data.local.DbDataStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class WifiStateViewModel(
    private val dbDataStore: DbDataStore,
    private val wifiUseCase: WifiUseCase
) : ViewModel() {
    private val _state: MutableStateFlow<Map<Int, GatewayState>> = MutableStateFlow(emptyMap())
    private val state = _state.asStateFlow()

    private val map = HashMap<Int, GatewayState>()
}
