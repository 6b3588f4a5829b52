/*
 * Turns each order lookup response into one equipment summary for the downstream collector; a null
 * response or absent equipment list gives zero counts and null models.
 */
package ssu.presentation

import app.ssu.ui.EquipmentUiState
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import kotlinx.coroutines.flow.FlowCollector

class EquipmentSummaryCollector(private val collector: FlowCollector<EquipmentUiState>) : FlowCollector<OrderLookUpResponse?> {
    override suspend fun emit(value: OrderLookUpResponse?) {
        val items = value?.internetService?.equipment.orEmpty()

        val gateways = items.count { it.isGateway }
        val extenders = items.count { it.isExtender }
        val streams = items.count { it.isStream }
        // Streams are not included in the total
        val total = gateways + extenders

        // Only a gateway whose deviceType is "CM" supplies the model, so other gateway types leave
        // it null while still being counted.
        val gatewayModel = items.firstOrNull { it.isGateway && it.deviceType == "CM" }?.model
        val extenderModel = items.firstOrNull { it.isExtender }?.model

        collector.emit(EquipmentUiState(gateways, extenders, streams, total, gatewayModel, extenderModel))
    }
}
