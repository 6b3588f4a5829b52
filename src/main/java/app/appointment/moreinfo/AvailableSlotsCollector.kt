package app.appointment.moreinfo

import com.zentano.cma.feature_appoinment.domain.model.SlotsItem

import kotlinx.coroutines.flow.FlowCollector

internal class AvailableSlotsCollector(
    private val viewModel: AppointmentViewModel
) : FlowCollector<List<SlotsItem>> {

    override suspend fun emit(value: List<SlotsItem>) {
        val res = value as? List<SlotsItem>
        // Empty lists are ignored, so the last non-empty slot list stays published.
        if (res!!.isNotEmpty()) {
            viewModel._availableSlotsStateFlow.emit(res)
        }
    }

}
