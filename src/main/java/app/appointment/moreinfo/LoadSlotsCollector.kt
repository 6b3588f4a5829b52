/*
 * Pushes the first error of each non-empty error list into the view model's error state; empty
 * lists are skipped, leaving the previous error in place.
 */
package app.appointment.moreinfo

import com.zentano.cma.core.data.local.model.ApiError

import kotlinx.coroutines.flow.FlowCollector


internal class LoadSlotsCollector(
    private val viewModel: AppointmentViewModel
) : FlowCollector<List<ApiError>> {

    override suspend fun emit(value: List<ApiError>) {
        val res = value as? List<ApiError>
        if (res!!.isNotEmpty()) {
            viewModel._apiErrorStateFlow.emit(res.first())
        }
    }

}
