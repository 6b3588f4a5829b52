/*
 * Composable content for a flow row of one profile's devices. Each entry of the formatted device
 * list becomes a ProfileDeviceItem that opens the device detail route and reports its position
 * through an ItemPositionChangeHandler. After the items, a fixed-size spacer may be appended
 * depending on how many items there are.
 */
package app.ui.components

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.navigation.NavRoute.ViewMyNetworkToDeviceDetailScreen
import app.profile.ProfilesViewModel
import network.ScreenLoadStatus
import com.zentano.cma.core.data.local.model.ProfileNode
import com.zentano.cma.core.data.local.model.formatList
import com.zentano.cma.core.util.WiFiUtils

class FlowRowContentRenderer(
    private val list: List<ProfileNode>,
    private val index: Int,
    private val screenStatus: ScreenLoadStatus,
    private val onNavigate: (String) -> Unit,
    private val viewModel: ProfilesViewModel,
    private val listState: PagerState,
    private val onEvent: (String, String, Boolean) -> Unit
) {
    @Composable
    fun renderContent(scope: FlowRowScope) {
        (list[index]).formatList().forEach {
            val route = ViewMyNetworkToDeviceDetailScreen.route
            // remember is keyed on the four inputs, so the handler is rebuilt only when one
            // changes; being inside forEach, each item position gets its own remembered slot.
            val handler = remember(viewModel, list, listState, onEvent) {
                ItemPositionChangeHandler(viewModel, list, listState, onEvent)
            }
            ProfileDeviceItem(it, screenStatus, route, onNavigate, handler)
        }
        // formatList is computed again here, and showDummySpace decides from its size whether the
        // trailing spacer is added.
        if (WiFiUtils().showDummySpace((list[index]).formatList().size)) {
            // Fixed 120 by 90 dp placeholder placed after the device items.
            Spacer(Modifier.width(120.dp).height(90.dp))
        }
    }
}
