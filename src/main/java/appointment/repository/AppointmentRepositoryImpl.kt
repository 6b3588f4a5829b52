/*
 * Turns the appointment network calls (reschedule status, reschedule, slot listing, cancel) into
 * Resource results for callers. Each method calls AppointmentApi once and maps a successful
 * response to Resource.Success with its body. A non-successful response becomes Resource.Error
 * with the error body text and the raw response. A caught exception is logged to CMAAnalytics and
 * becomes Resource.Error with a prefixed message. Every method except getRescheduleStatus records
 * a status for its endpoint through saveApiError: "in_progress" before the call, then "normal" or
 * "failure". Slot listing also writes the fetched slots to the local database.
 */
package appointment.repository

import appointment.api.AppointmentApi
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_appoinment.domain.model.AvailableSlots
import com.zentano.cma.feature_appoinment.domain.model.RescheduleResponse
import com.zentano.cma.feature_appoinment.domain.model.applyNameToDates
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger
import retrofit2.HttpException
import java.io.IOException

class AppointmentRepositoryImpl(
    private val api: AppointmentApi,
    val db: DbDataStore,
    private val preferenceStorage: PreferenceStorage
) : AppointmentRepository {
    // Records the state of an API call in the local database
    private suspend fun saveApiError(endPoint: String, status: String) {
        // The database insert runs on the IO dispatcher, so callers may invoke the repository from
        // the main dispatcher. Every status, "normal" and "in_progress" included, is stored with
        // the current UTC time in lastFailed.
        withContext(Dispatchers.IO){
            db.insertApiError(
                ApiError(
                    apiName = endPoint,
                    lastFailed = DateNTimeUtil.getCurrentUTCTimeInMills(),
                    apiStatus = status
                )
            )
        }
    }

    /**
     * Only this method records no endpoint status. It also rethrows coroutine cancellation instead
     * of turning it into an error result.
     */
    override suspend fun getRescheduleStatus(appointment: String): Resource<RescheduleResponse> {
        return try{
            val response=api.getRescheduleStatus(appointmentId = appointment)
            if(response.isSuccessful){
               return  Resource.Success(response.body())
            }
            // A missing error body, or a null stream, yields an empty message rather than a null.
            val errBody=response.errorBody()?.charStream()?.readText()?:""
            Resource.Error(errBody, code = response.raw())
        }catch (e: Exception){
            // Without this check, cancelling the calling coroutine would be caught as an ordinary
            // failure, and the coroutine would keep running with an error result.
            if (e is CancellationException) throw e
            CMAAnalytics.logException(e)
            Resource.Error("exception"+e.message)
        }


    }

    override suspend fun rescheduleAppointment(
        appointmentId: String,
        slotId: Int,
        reason: String
    ): Resource<RescheduleResponse> {
        return try{
            // The status is written before the request, so a crash or hang during the call leaves
            // "in_progress" as the latest record for this endpoint.
            saveApiError("reschedule_appointment", "in_progress")
            val response=api.rescheduleAppointment(appointmentId =appointmentId, slotId = slotId, reason = reason)
            Logger.log("reschedule_appointment response : "+response.body())

            if(response.isSuccessful){
                Resource.Success(response.body())
                // Success is recorded only after a successful response, and before the body is
                // returned.
                saveApiError("reschedule_appointment", "normal")
                return  Resource.Success(response.body())
            }
            saveApiError("reschedule_appointment", "failure")
            val errBody=response.errorBody()?.charStream()?.readText()?:""
            Resource.Error(errBody, code = response.raw())
        }catch (e: IOException){
            CMAAnalytics.logException(e)
            saveApiError("reschedule_appointment", "failure")
            Resource.Error("IO exception"+e.message)

        }catch (e: HttpException){
            CMAAnalytics.logException(e)
            saveApiError("reschedule_appointment", "failure")
            Resource.Error("HTTP exception"+e.message)

        }catch (e: Exception){
            CMAAnalytics.logException(e)
            saveApiError("reschedule_appointment", "failure")
            Resource.Error("exception"+e.message)
        }
    }

    /**
     * The API response body is returned as it is. The stored copy has the name applied to its
     * dates first.
     */
    override suspend fun listAvailableSlots(
        name: String,
        pageSize: Int,
        label: String
    ): Resource<AvailableSlots> {
        return try{
            saveApiError("list_available_slot", "in_progress")
            val response=api.listAvailableSlots(
                name=name,
                pageSize=pageSize,
                label=label

            )
            Logger.log("list_available_slot response : "+response.body())

            if(response.isSuccessful){
                val availableSlots=response.body()
                Resource.Success(availableSlots)
                // Only a non-null body with non-null scheduleSlots touches the database. Otherwise
                // stored slots stay as they were, while success is still reported.
                availableSlots?.scheduleSlots?.let {
                    withContext(Dispatchers.IO) {
                        // The stored slots are cleared and replaced with the fetched ones tagged
                        // with name, so the table holds only the latest listing.
                        db.clearAndInsertAvailableSlots(it.applyNameToDates(name))
                    }
                }
                saveApiError("list_available_slot", "normal")
                return  Resource.Success(availableSlots)
            }
            saveApiError("list_available_slot", "failure")
            val errBody=response.errorBody()?.charStream()?.readText()?:""
            Resource.Error(errBody, code = response.raw())
        }catch (e: IOException){
            CMAAnalytics.logException(e)
            saveApiError("list_available_slot", "failure")
            Resource.Error("IO exception"+e.message)

        }catch (e: HttpException){
            CMAAnalytics.logException(e)
            saveApiError("list_available_slot", "failure")
            Resource.Error("HTTP exception"+e.message)

        }catch (e: Exception){
            CMAAnalytics.logException(e)
            saveApiError("list_available_slot", "failure")
            Resource.Error("exception"+e.message)
        }
    }

    /**
     * The result type is Any because whatever body the cancel call returns is passed through
     * unchanged, null included.
     */
    override suspend fun cancelAppointment(appointmentId: String): Resource<Any> {
        return try {
            saveApiError("cancel_appointment", "in_progress")
            val response = api.cancelAppointment(appointmentId = appointmentId)
            Logger.log("cancel_appointment response : " + response.body())
            if (response.isSuccessful) {
                saveApiError("cancel_appointment", "normal")
                return Resource.Success(response.body())
            }
            saveApiError("cancel_appointment", "failure")
            // The raw response is passed as the error code, so callers can inspect the HTTP status
            // and headers.
            val errBody = response.errorBody()?.charStream()?.readText() ?: ""
            Resource.Error(errBody, code = response.raw())
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            saveApiError("cancel_appointment", "failure")
            Resource.Error("IO exception" + e.message)
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            saveApiError("cancel_appointment", "failure")
            Resource.Error("HTTP exception" + e.message)
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            saveApiError("cancel_appointment", "failure")
            Resource.Error("exception" + e.message)
        }
    }
}
