package com.zentano.cma.feature_mywifi.data

import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.SetNodeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.toErrorBody
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetProfileRequest
import repository.LightspeedRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import logging.Logger
import java.io.IOException
import javax.inject.Inject

/**
 * Repository for Lightspeed node and profile calls. Both methods report exceptions and failures as
 * Resource.Error instead of throwing them.
 */
class LightSpeedRepoImpl @Inject constructor(
    private val db: DB,
    private val api: LightspeedApi,
    private val authApi: OauthApi,
    private val userPreference: UserPreference,
    private val refreshApi: RefreshApi,
    private val dispatcher: CmaDispatchers
) : LightspeedRepository {
    /**
     * Succeeds only when the HTTP status is 200 and the body's error field is 0. The node data is
     * then stored via updateProfileByMac before Success is returned.
     */
    override suspend fun setNode(setNodeRequest: SetNodeRequest):Resource<SetNodeResponse> {
        Logger.log("setNode Response - setNode in LightSpeed..!")
        try{
            Logger.log("setNode Response - setNode in LightSpeed Try..!")
            val sessionId = getSessionId()
            val response = api.setNode(setNodeRequest,sessionId)

            Logger.log("SetNode response")

            if (!response.isSuccessful) {
                CMAAnalytics.logError("LightSpeedRepoImpl","setNode-failed")
                val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
                return Resource.Error(
                    errorBody,
                    headers = response.headers()
                )}

            // Only 200 counts as success. Any other 2xx, such as 204, ends here as an Error
            // carrying the error body, or "" when there is none.
            if(response.code() != 200){
                CMAAnalytics.logError("LightSpeedRepoImpl","setNode-failed")
                val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
                return Resource.Error(errorBody, headers = response.headers())
            }
            else {

                CMAAnalytics.logEvent("LightSpeedRepoImpl","setNode-success")
                val SetNodeResponse = response.body()
                // The body carries its own status. A null body, a missing error field or a
                // non-zero error value is a failure even on HTTP 200.
                if(SetNodeResponse == null || SetNodeResponse.error == null || SetNodeResponse.error!=0){

                    CMAAnalytics.logError("LightSpeedRepoImpl","setNode-failed")
                    // A null body gives an empty message.
                    val errorBody = SetNodeResponse?.toErrorBody()
                        ?: ""
                    return Resource.Error(errorBody, headers = response.headers())
                }
                else{
                    // Persist the updated node data off the main thread before returning
                    withContext(Dispatchers.IO) {
                        updateProfileByMac(SetNodeResponse)}

                    // Wraps the same body already checked above, so it is non-null here.
                    return Resource.Success(response.body())
                }
            }



        } catch (e: IOException) {
            Logger.log("setNode Response - setNode in LightSpeed IOException..!")
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            return Resource.Error(
                message = "IO exception"
            ) }
        catch (e: HttpException) {
            Logger.log("setNode Response - setNode in LightSpeed HttpException..!")
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            return Resource.Error(
                message = "server error"
            )
        }
        catch (e: Exception) {
            Logger.log("setNode Response - setNode in LightSpeed java.langException..!")
            CMAAnalytics.logException(e)
            return Resource.Error(
                message = "error"
            )
        }
    }
    override suspend fun setProfile(setProfileRequest: SetProfileRequest):Resource<SetProfileResponse> {
        try{
            val sessionId = getSessionId()
            val response = api.setProfile(setProfileRequest,sessionId)
            // Taken before any status check, but only used on the success path below.
            val responseProfileItems = response.body()?.profileItems
            val setProfileResponse = response.body()

            Logger.log("setProfile response")
            if (!response.isSuccessful) {
                val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
                return Resource.Error(
                    errorBody,
                    headers = response.headers()
                )}

            if(response.code() != 200){
                return Resource.Error(
                    response.errorBody()?.charStream()?.readText() ?: "",
                    headers = response.headers()
                )
            }
            else {

                // Same rule as setNode: HTTP 200 alone is not enough. The error field must be
                // present and equal to 0.
                if(setProfileResponse == null|| setProfileResponse.error == null || setProfileResponse.error !=0){
                    return Resource.Error(setProfileResponse?.toErrorBody()?:"",headers =response.headers())
                }
                else{
                    // Persist the returned profile items off the main thread before returning
                    withContext(Dispatchers.IO) { updateProfileItems(responseProfileItems)}

                    return Resource.Success(response.body())
                }
            }


        }
        catch (e: IOException) {
            CMAAnalytics.logException(e)
            Logger.log("IOException")
            return Resource.Error(
                message = "IO exception",
            ) }
        catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Logger.log("HttpException")
            return Resource.Error(
                message = "server error",
            )
        }
        catch (e: Exception) {
            // Catches anything not matched above, so a failure in updateProfileItems also becomes
            // an Error.
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            return Resource.Error(
                message = "Something went wrong",
            )
        }

    }
}
