/*
 * Wraps an order lookup stream so that collecting it maps every upstream value to an equipment
 * summary; nothing runs until collect is called.
 */
package ssu.presentation

import app.ssu.ui.EquipmentUiState
import com.zentano.cma.feature_ssu.data.remote.response.OrderLookUpResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EquipmentSummaryFlow(
    private val upstream: Flow<OrderLookUpResponse?>
) : Flow<EquipmentUiState> {
    override suspend fun collect(collector: FlowCollector<EquipmentUiState>) {
        upstream.collect(EquipmentSummaryCollector(collector))
    }
}
