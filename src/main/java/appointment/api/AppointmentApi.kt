package appointment.api

import com.zentano.cma.feature_appoinment.domain.model.AvailableSlots
import com.zentano.cma.feature_appoinment.domain.model.RescheduleResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Appointment API. An appointment is addressed by its resource name ("appointments/A1001"), so
 * the name is sent unencoded as part of the path.
 */
interface AppointmentApi {

    @GET("api/appointments/v1/{name}/availableSlots")
    suspend fun listAvailableSlots(
        @Path(value = "name", encoded = true) name: String,
        @Query("pageSize") pageSize: Int,
        @Query("label") label: String
    ): Response<AvailableSlots>

    @POST("api/appointments/v1/{name}/reschedule")
    suspend fun rescheduleAppointment(
        @Path(value = "name", encoded = true) appointmentId: String,
        @Query("slotId") slotId: Int,
        @Query("reason") reason: String
    ): Response<RescheduleResponse>

    @GET("api/appointments/v1/{name}/rescheduleStatus")
    suspend fun getRescheduleStatus(
        @Path(value = "name", encoded = true) appointmentId: String
    ): Response<RescheduleResponse>

    @POST("api/appointments/v1/{name}/cancel")
    suspend fun cancelAppointment(
        @Path(value = "name", encoded = true) appointmentId: String
    ): Response<RescheduleResponse>
}
