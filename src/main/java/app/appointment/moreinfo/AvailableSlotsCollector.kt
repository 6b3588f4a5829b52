/*
 * Forwards each non-empty list of dates into the view model's available-slots state and ignores
 * empty lists, so the last slots shown stay in place.
 */
package app.appointment.moreinfo

import com.zentano.cma.feature_appoinment.domain.model.DatesItem

import kotlinx.coroutines.flow.FlowCollector

internal class AvailableSlotsCollector(
    private val viewModel: AppointmentViewModel
) : FlowCollector<List<DatesItem>> {

    override suspend fun emit(value: List<DatesItem>) {
        val res = value as? List<DatesItem>
        if (res!!.isNotEmpty()) {
            viewModel._availableSlotsStateFlow.emit(res)
        }
    }

}
