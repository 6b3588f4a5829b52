package appointment.repository

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_appoinment.domain.model.AvailableSlots
import com.zentano.cma.feature_appoinment.domain.model.RescheduleResponse

/**
 * Appointment slots, reschedule and cancel. Implemented by AppointmentRepositoryImpl.
 */
interface AppointmentRepository {
    suspend fun getRescheduleStatus(appointment: String): Resource<RescheduleResponse>
    suspend fun rescheduleAppointment(appointmentId: String, slotId: Int, reason: String): Resource<RescheduleResponse>
    suspend fun listAvailableSlots(name: String, pageSize: Int, label: String): Resource<AvailableSlots>
    suspend fun cancelAppointment(appointmentId: String): Resource<Any>
}
