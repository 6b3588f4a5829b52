/*
 * Wraps three appointment repository calls (slot listing, rescheduling, cancellation) with
 * analytics and client error reporting. Each method logs an analytics event after the call. If the
 * result is an error that carries a response, it also logs an analytics error and sends a client
 * error report under the "Appointments" section. The repository's result is always returned
 * unchanged, so callers see the same Resource whether or not reporting happened.
 */
package appointment.usecase

import app.clienterror.ClientErrorRepository
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import appointment.repository.AppointmentRepository
import com.zentano.cma.feature_appoinment.domain.model.AvailableSlots
import com.zentano.cma.feature_appoinment.domain.model.RescheduleResponse

class AppointmentUseCase(
    private val appointmentRepository: AppointmentRepository,
    private val clientErrorRepository: ClientErrorRepository
) {
    /**
     * Used as the analytics tag for every event and error logged by this class.
     */
    private val tag = "AppointmentUseCase"
    suspend fun listAvailableSlots(
        clinicId: String,
        specializationId: Int,
        date: String,
        filter: String
    ): Resource<AvailableSlots> {
        val result =
            appointmentRepository.listAvailableSlots(clinicId, specializationId, date)
        // Logged for every result, successful or not, before the error check.
        CMAAnalytics.logEvent(tag, "listAvailableSlots-result")
        if (result is Resource.Error) {
            val response = result.response
            // An error without a response object is returned with no analytics error and no client
            // error report.
            if (response != null) {
                CMAAnalytics.logError(tag, "listAvailableSlots-error$response")
                // The report leaves out the body (sendBody = false), names the operation in
                // uimessage, and uses an empty message when the error has none.
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        response,
                        screen = filter,
                        section = "Appointments",
                        uimessage = "listAvailableSlots",
                        sendBody = false,
                        message = result.message ?: ""
                    )
                )
            }
        }
        return result
    }

    /**
     * Same flow as listAvailableSlots. The caller's filter becomes the report's screen name, and
     * uimessage is "rescheduleAppointment".
     */
    suspend fun rescheduleAppointment(
        slotTime: String,
        caseId: Int,
        facilityCode: String,
        filter: String
    ): Resource<RescheduleResponse> {
        val result = appointmentRepository.rescheduleAppointment(slotTime, caseId, facilityCode)
        CMAAnalytics.logEvent(tag, "rescheduleAppointment-result")
        if (result is Resource.Error) {
            val response = result.response
            if (response != null) {
                CMAAnalytics.logError(tag, "rescheduleAppointment-error$response")
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        response,
                        screen = filter,
                        section = "Appointments",
                        uimessage = "rescheduleAppointment",
                        sendBody = false,
                        message = result.message ?: ""
                    )
                )
            }
        }
        return result
    }

    /**
     * Unlike the other two methods, this one takes no filter, so its client error report always
     * has an empty screen name.
     */
    suspend fun cancelAppointment(appointmentId: String): Resource<Any> {
        val result = appointmentRepository.cancelAppointment(
            appointmentId
        )
        CMAAnalytics.logEvent(tag, "cancelAppointment-result")
        if (result is Resource.Error) {
            val response = result.response
            if (response != null) {
                CMAAnalytics.logError(tag, "cancelAppointment-error$response")
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        response,
                        screen = "",
                        section = "Appointments",
                        uimessage = "cancelAppointment",
                        sendBody = false,
                        message = result.message ?: ""
                    )
                )
            }
        }
        return result
    }
}
