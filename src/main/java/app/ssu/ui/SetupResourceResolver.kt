/*
 * Turns order and screen data into values for the self-setup screens. A companion function tallies
 * the order's equipment into an EquipmentUiState. One instance method reads a region-specific
 * support option from ConfigState. getScreenImageResId picks the illustration for each screen and
 * hands the model-dependent screens to pickImageByGatewayModel, which matches on parts of the
 * gateway model string. The methods share no state, so they can be called in any order.
 */
package app.ssu.ui

import com.zentano.cma.feature_ssu.R
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse

// Resolves support configuration and illustration resources for the self-setup screens
class SetupResourceResolver {

    /**
     * Kept in the companion so callers can tally equipment without creating a resolver.
     */
    companion object {
        /** Counts the gateways, extenders and streams of an order and names its first models. */
        fun getEquipmentUiState(response: OrderLookUpResponse?): EquipmentUiState {
            // A null response, service or equipment list all become an empty list, so every count
            // is 0 and both models are null.
            val equipment = response?.internetService?.equipment.orEmpty()
            // The flags are checked separately and totalCount is the raw list size. One gateway,
            // two extenders and one unflagged item therefore give totalCount 4, not 3.
            return EquipmentUiState(
                gatewayCount = equipment.count { it.isGateway },
                extenderCount = equipment.count { it.isExtender },
                streamCount = equipment.count { it.isStream },
                totalCount = equipment.size,
                gatewayModel = equipment.firstOrNull { it.isGateway }?.model,
                extenderModel = equipment.firstOrNull { it.isExtender }?.model
            )
        }
    }


    /**
     * Any region that does not start with "west" (case ignored) gets the east key, so "Western"
     * and "WEST-2" map to west, and "central" maps to east.
     */
    fun getSupportConfigForRegion(region: String = "east"): String {
        return if (region.startsWith("west", ignoreCase = true)) {
            ConfigState.getConfigItemByKey("customer_support_opt_west")
        } else {
            ConfigState.getConfigItemByKey("customer_support_opt_east")
        }
    }

    /**
     * gatewayModel only affects the five screens routed through pickImageByGatewayModel; the
     * others ignore it.
     */
    fun getScreenImageResId(screen: ScreenType, gatewayModel: String): Int {
        return when (screen) {
            ScreenType.SELF_SETUP_START_SCREEN -> R.drawable.ic_self_setup_image
            // The default repeats the 1340 art, so unrecognized models get the 1340 illustration.
            ScreenType.INTERNET_SETUP_START_SCREEN -> {
                pickImageByGatewayModel(
                    gatewayModel,
                    lte1322 = R.drawable.get_connected_illu,
                    lte1326 = R.drawable.gateway_1326_get_connected_illu,
                    lte1340 = R.drawable.gateway_1340_get_connected_illu,
                    default = R.drawable.gateway_1340_get_connected_illu
                )
            }
            ScreenType.UNBOXING_INTERNET_EQUIPMENT_SCREEN -> {
                pickImageByGatewayModel(
                    gatewayModel,
                    lte1322 = R.drawable.unboxing_illu,
                    lte1326 = R.drawable.gateway_1326_unboxing_illu,
                    lte1340 = R.drawable.gateway_1340_unboxing_illu,
                    default = R.drawable.gateway_1340_unboxing_illu
                )
            }
            ScreenType.LOCATE_COAX_OUTLET_SCREEN -> R.drawable.ic_coax
            ScreenType.CONNECT_COAX_OUTLET_SCREEN -> {
                // For this screen and the next two, the returned Int is a string resource id
                // rather than a drawable id.
                pickImageByGatewayModel(
                    gatewayModel,
                    lte1322 = R.string.illu_ssu_1322_connect_coax_outlet,
                    lte1326 = R.string.illu_ssu_1326_connect_coax_outlet,
                    lte1340 = R.string.illu_ssu_1340_connect_coax_outlet,
                    default = R.string.illu_ssu_1340_connect_coax_outlet
                )
            }
            ScreenType.CONNECT_POWER_CABLE_SCREEN -> {
                pickImageByGatewayModel(
                    gatewayModel,
                    lte1322 = R.string.illu_ssu_1322_connect_power_cable,
                    lte1326 = R.string.illu_ssu_1326_connect_power_cable,
                    lte1340 = R.string.illu_ssu_1340_connect_power_cable,
                    default = R.string.illu_ssu_1340_connect_power_cable
                )
            }
            ScreenType.GATEWAY_PLACEMENT_SCREEN -> {
                pickImageByGatewayModel(
                    gatewayModel,
                    lte1322 = R.string.illu_ssu_1322_gateway_placement,
                    lte1326 = R.string.illu_ssu_1326_gateway_placement,
                    lte1340 = R.string.illu_ssu_1340_gateway_placement,
                    default = R.string.illu_ssu_1340_gateway_placement
                )
            }
            // Fallback illustration for the remaining screens
            else -> R.drawable.img_setup_default
        }
    }

    // Picks the resource matching the gateway model named in the model string
    fun pickImageByGatewayModel(gatewayModel: String, lte1322: Int, lte1326: Int, lte1340: Int, default: Int): Int {
        // The first match wins. A string containing both "1322" and "1340" yields lte1322, and
        // "LTE-1326X" yields lte1326.
        return when {
            gatewayModel.contains("1322") -> lte1322
            gatewayModel.contains("1326") -> lte1326
            gatewayModel.contains("1340") -> lte1340
            else -> default
        }
    }
}
