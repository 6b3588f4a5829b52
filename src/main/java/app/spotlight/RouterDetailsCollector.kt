/*
 * Splits router details for stream devices by MAC. Those with an empty MAC go to
 * setStreamDevicesWithoutMac, and whether any has a non-empty MAC sets the card-shown flag.
 */
package app.spotlight

import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.CMAAnalytics
import kotlinx.coroutines.flow.FlowCollector

class RouterDetailsCollector(private val homeViewModel: HomeViewModel) : FlowCollector<List<RouterDetail?>?> {
    override suspend fun emit(value: List<RouterDetail?>?) {
        processRouterDetails(value)
    }

    private suspend fun processRouterDetails(list: List<RouterDetail?>?) {
        try {
            // Null or empty lists change nothing, leaving previous values in place.
            if (list != null && list.isNotEmpty()) {
                list.filter {
                    // equals on a nullable String is null-safe, so null entries or types simply
                    // fail the match.
                    it?.deviceType.equals("Stream")
                }.filter {
                    // A null MAC fails this check, so such devices reach neither setStreamDevicesWithoutMac nor
                    // setCardShown.
                    it?.deviceMac?.isEmpty() == true
                }.let {
                    homeViewModel.setStreamDevicesWithoutMac(it)
                }
                list.filter {
                    it?.deviceType.equals("Stream") && it?.deviceMac?.isNotEmpty() == true
                }.let {
                    homeViewModel.setCardShown(it.isNotEmpty())
                }
            }
        } catch (e: NullPointerException) {
            CMAAnalytics.logException(e)
        }
    }
}
