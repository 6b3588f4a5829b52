/*
 * Implements LightspeedRepository by calling LightspeedApi endpoints and turning each Retrofit
 * response into a Resource.Success or Resource.Error, while mirroring results into DbDataStore.
 * Most calls first read the session id from the stored account and send it with the request.
 * Successful node, profile and set-node results are written to the database on Dispatchers.IO, and
 * failed node or profile fetches clear the matching cached table. getAllNodes and getSpeedTest
 * record in_progress, normal or failure rows through updateApiError so the last attempt's state is
 * stored. Each network method catches IOException and HttpException, logs them to analytics and
 * returns fixed error messages.
 */
package com.zentano.cma.feature_mywifi.data

import app.repository.LightspeedRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.SetNodeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.DeleteProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest
import java.io.IOException
import retrofit2.HttpException
import app.logging.Logger
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.feature_mywifi.data.model.CPEInfoList
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import timber.log.Timber
import javax.inject.Inject
import com.zentano.cma.feature_mywifi.data.model.lightspeed.RebootResponse
import kotlinx.coroutines.flow.Flow
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SpeedTestResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetProfileRequest

/**
 * Both dependencies are constructor-injected; api does every network call, and db holds the cached
 * nodes, profiles, routers, account and ApiError rows that the methods below read and overwrite.
 */
class LightSpeedRepoImpl @Inject constructor(
    private val api: LightspeedApi,
    val db: DbDataStore
) : LightspeedRepository {
    /**
     * Wipes every cached profile on the IO dispatcher; getProfile calls it on each failure path,
     * so a failed fetch leaves an empty profile table rather than the previous list.
     */
    private suspend fun deleteAllProfiles(): Unit = withContext(Dispatchers.IO) {
        db.deleteAllProfiles()
    }

    // Formats each node's MAC and drops nodes whose MAC matches a device in streamList.
    private fun formatNodesMac(nodes: List<NodesItem>?, streamList: List<RouterDetail>?): List<NodesItem>? {
        return if (nodes.isNullOrEmpty().not()) {
            val list = arrayListOf<NodesItem>()

            for (node in nodes ?: listOf()) {
                node.mac = node.mac.formatMac()
                val hasDevice = streamList?.firstOrNull {
                    it.deviceMac == node.mac
                }
                if (hasDevice == null)
                    list.add(node)
            }
            list
        } else {
            null
        }
    }

    /**
     * Falls back to an empty MyAccountModel when no account is stored, and to an empty string when
     * sessionId is null, so the API calls always receive a non-null session id.
     */
    private suspend fun getSessionId() = (db.getAccount() ?: MyAccountModel()).sessionId
            ?: ""


    /**
     * Inserts one ApiError row holding the API name, a status string such as in_progress, normal
     * or failure, and the current UTC time in milliseconds as lastFailed, even when the status is
     * not a failure.
     */
    private suspend fun updateApiError(apiName: String, apiResponseStatus: String): Unit = withContext(Dispatchers.IO){
            db.insertApiError(
                    ApiError(
                            apiName = apiName,
                            lastFailed = DateNTimeUtil.getCurrentUTCTimeInMills(),
                            apiStatus = apiResponseStatus
                    )
            )
    }

    /**
     * A null response or null data list does nothing; for each returned node, a null pid becomes
     * 0, a null profile becomes empty, and the MAC is formatted before matching.
     */
    private suspend fun updateProfileByMac(setNodeResponse: SetNodeResponse?) {
        setNodeResponse ?: return
        for (node in setNodeResponse.data ?: listOf()) {
            val pid = node.pid ?: 0
            val profile = node.profile ?: ""
            val mac = node.mac ?: ""
            // The same pid and profile are written to both the device table and the node table, so
            // both views of a MAC stay in step.
            db.updateDeviceProfileByMac(pid, profile, mac.formatMac())
            db.updateNodeProfileByMac(pid, profile, mac.formatMac())
        }
    }

    /**
     * Returns Success only when the HTTP call succeeded with code 200 and the body's error field
     * equals 0; every other outcome becomes an Error.
     */
    override suspend fun deleteProfile(deleteProfileRequest: DeleteProfileRequest): Resource<DeleteProfileResponse> {
        try {
            val sessionId = getSessionId()
            val res = api.deleteProfile(
                deleteProfileRequest = deleteProfileRequest,
                sessionid = sessionId
            )

            Logger.log("deleteProfile response")
            if (res.isSuccessful && res.code() == 200) {
                // A null error field skips the success branch and falls through to the error built
                // from the body below.
                if (res.body()?.error != null) {
                    if (res.body()?.error == 0) {

                        // Remove the deleted profile from local storage
                        withContext(Dispatchers.IO) {
                            // Local database failures are logged and swallowed, so the method
                            // still returns Success because the server has already deleted the
                            // profile.
                            try {
                                // The profile row is removed first, then the pid is cleared from
                                // every device that referenced it.
                                db.deleteProfileByPid(deleteProfileRequest.pid)
                                db.clearProfileOnDevicesByPid(deleteProfileRequest.pid)
                            } catch (e: Exception) {
                                Logger.log("Exception")
                                CMAAnalytics.logException(e)
                            }
                        }

                        return Resource.Success(res.body())
                    }
                }
                // Reached for a 200 response whose body error is null or non-zero; the message
                // comes from the body's toErrorBody, or is empty when the body is null.
                val error = res.body()?.toErrorBody() ?: ""
                return Resource.Error(
                    message = error,
                    headers = res.headers()
                )
            }
            // Reached for non-2xx responses and for 2xx codes other than 200; Retrofit gives no
            // errorBody for successful responses, so a 201 or 204 yields an empty message.
            val error = res.errorBody()?.charStream()?.readText() ?: ""

            return Resource.Error(
                message = error, headers = res.headers()
            )
        } catch (ex: IOException) {
            CMAAnalytics.logException(ex)
            Logger.log("IOException")
            return Resource.Error(
                message = "IO exception"
            )
        } catch (ex: HttpException) {
            CMAAnalytics.logException(ex)
            Logger.log("HttpException")
            return Resource.Error(
                message = "server error"
            )
        }
    }

    // Fetches the nodes for a MAC address from the LightSpeed API, stores them,
    // and returns the result or an error.
    override suspend fun getAllNodes(mac: String): Resource<List<NodesItem>> {
        return try {
            // The in_progress row is written before the request so a pending call is visible;
            // every exit below replaces it with normal or failure.
            updateApiError("get_all_nodes", "in_progress")
            val sessionId = getSessionId()
            val response = api.getAllNodes(mac, sessionId)
            Logger.log("getAllNodes response")
            // A successful status with a null body is treated as a failure and goes to the else
            // branch.
            if (response.isSuccessful && response.body() != null) {
                updateApiError("get_all_nodes", "normal")
                CMAAnalytics.logError("LightSpeedRepoImpl", "getAllNodes-success")
                withContext(Dispatchers.IO) {
                    // Existing nodes are deleted before inserting, so the table only ever holds
                    // the latest response.
                    db.deleteNodes()
                    val nodes = response.body() ?: listOf()
                    // For accounts with a Stream device, each stored Stream router whose status is
                    // Offline takes the friendlyname of the first node with the same formatted MAC
                    // and is re-inserted; for example, an Offline router with a matching MAC gets
                    // that node's name, while Online routers are left unchanged.
                    if (AppState.accountInfo.hasStream) {
                        val allRoutersForStream = db.getRouterByDeviceType("Stream")
                        if (!allRoutersForStream.isNullOrEmpty()) {
                            allRoutersForStream.forEach {
                                val listOfNodes = nodes.filter { item ->
                                    item.mac.formatMac() == it?.deviceMac
                                }
                                if (listOfNodes.isNotEmpty()) {
                                    if (it?.status == "Offline") {
                                        val offlineNode = it
                                        offlineNode!!.friendlyName = listOfNodes.first().friendlyname ?: ""
                                        db.insertRouter(offlineNode)
                                    }
                                }
                            }
                        }
                    }
                    // Nodes whose cmaDevType is Stream are left out of the node table; they are
                    // represented by the router rows handled above.
                    val newList = mutableListOf<NodesItem>()
                    nodes.forEach { item ->
                        if (item.cmaDevType != "Stream") {
                            newList.add(item)
                        }
                    }
                    // The map mutates each node's mac in place and returns the same object, so
                    // stored nodes carry formatted MACs.
                    val finalList = newList.map {
                        it.mac = it.mac.formatMac()
                        it
                    }
                    db.insertAllNodes(finalList)
                }
                // The full response body is returned, including Stream nodes that were not stored.
                Resource.Success(response.body())
            } else {
                updateApiError("get_all_nodes", "failure")
                CMAAnalytics.logError("LightSpeedRepoImpl", "getAllNodes-failed")
                // A failed fetch also clears the node table, so callers reading the cache see no
                // nodes instead of stale ones.
                db.deleteNodes()
                val errorMessage = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(errorMessage, headers = response.headers())
            }
        } catch (ex: IOException) {
            // Every exception path clears the nodes and records failure in the same way as an
            // unsuccessful response, differing only in the returned message.
            db.deleteNodes()
            updateApiError("get_all_nodes", "failure")
            CMAAnalytics.logException(ex)
            Logger.log("IOException")
            Resource.Error("IO exception")
        } catch (ex: HttpException) {
            db.deleteNodes()
            updateApiError("get_all_nodes", "failure")
            CMAAnalytics.logException(ex)
            Logger.log("HttpException")
            Resource.Error("server error")
        } catch (ex: java.lang.Exception) {
            db.deleteNodes()
            updateApiError("get_all_nodes", "failure")
            CMAAnalytics.logException(ex)
            Logger.log("javalangException")
            Resource.Error("error")
        } catch (ex: Exception) {
            // Never reached: java.lang.Exception above already catches these
            db.deleteNodes()
            updateApiError("get_all_nodes", "failure")
            CMAAnalytics.logException(ex)
            Logger.log("Exception")
            Resource.Error("error")
        }
    }

    /**
     * Unlike most calls here, this request sends no session id, only the requested fields and
     * serial numbers.
     */
    override suspend fun getCPEInfo(
        fields: String,
        serialNumbers: String
    ): Resource<CPEInfoList> {
        try {
            val response = api.getCPEInfo(
                fields,
                serialNumbers
            )
            Timber.d("getCPEInfo response : %s", response.body())
            // Any successful status counts, with no code or body check, so Success may carry a
            // null body.
            if (response.isSuccessful) {
                val data = response.body()
                Timber.d("getCPEInfo response success $data")
                val cpeInfoList: Resource<CPEInfoList> = Resource.Success(data)
                withContext(Dispatchers.IO) {
                    // The response data is passed to getCpeInfoMacs on the IO dispatcher, and the
                    // Success is only returned after that finishes.
                    getCpeInfoMacs(data)
                }
                return cpeInfoList
            }
            val d = response.errorBody()?.charStream()?.readText() ?: ""
            return Resource.Error(
                message = d,
                headers = response.headers()
            )
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            Timber.d("getCPEInfo response IOException - Message : %s", e.localizedMessage)
            // The exception message is appended directly after IO exception with no separator.
            return Resource.Error(message = "IO exception" + e.message)

        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("getCPEInfo response message : %s", e.message)

            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Timber.d("getCPEInfo response message : %s", e.message)
            return Resource.Error(message = "server error")
        }
    }

    override suspend fun getProfile(): Resource<GetProfileResponse> {
        try {
            val sessionId = getSessionId()
            val response = api.getProfile(
                sessionId
            )
            Timber.d("getProfile response")
            if (response.isSuccessful) {
                // A successful response with a code other than 200 falls through to the error
                // below; its errorBody is empty for 2xx responses, and the cached profiles are not
                // deleted in that case.
                if (response.code() == 200) {
                    val resBody = response.body()
                    val profileLists: Resource<GetProfileResponse> = Resource.Success(resBody)
                    withContext(Dispatchers.IO) {
                        // The response body is cast to List<ProfileItem> and inserted as the new
                        // cached profile list.
                        db.insertAllProfile(resBody as List<ProfileItem>)
                    }
                    return profileLists
                }
            } else {
                // Only non-2xx responses clear the cache here; the exception handlers below clear
                // it too.
                deleteAllProfiles()
            }
            val d = response.errorBody()?.charStream()?.readText() ?: ""
            return Resource.Error(
                message = d,
                headers = response.headers()
            )
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            deleteAllProfiles()
            Timber.d("IOException")

            return Resource.Error(message = "IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            Timber.d("HttpException")
            deleteAllProfiles()
            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            Timber.d("Exception")
            deleteAllProfiles()
            return Resource.Error(message = "Something went wrong")
        }
    }

    /**
     * Reads only the local cache and always returns Success, even when the table is empty.
     */
    override suspend fun getProfileFromCache(): Resource<List<ProfileItem>> {
        return Resource.Success(data = db.getAllProfiles())
    }

    /**
     * Returns the database Flow directly, so callers observe the profile count as it changes
     * rather than a single value.
     */
    override suspend fun getProfilesListSize(): Flow<Int> {
        return db.getProfilesListSize()
    }

    /**
     * Sends no session id; the MAC, OLT IP and ONU identify the fiber device to reboot.
     */
    override suspend fun getRebootFiber(mac:String,oltip:String,onu:String): Resource<RebootResponse> {
        return try {

            val response=api.getRebootFiber(mac,oltip,onu)
            Logger.tree.log("getRebootFiber response")
            Logger.tree.log("getRebootFiber: %s", response.isSuccessful)
            // The request URL comes from the raw OkHttp response and is logged for tracing.
            Logger.tree.log("getRebootFiber url : %s",response.raw().request.url.toString())
            if(response.isSuccessful) {
                // Success requires the body error field to equal 0; a null body makes the
                // comparison false and yields an Error with an empty message.
                if(response.body()?.error==0){
                    Resource.Success(data = response.body())
                }
                else{
                    val toJson=response.body()
                    val stringBody=when(response.body()) {
                        null -> ""
                        else -> {
                            toJson?.toErrorBody() ?: ""
                        }
                    }
                    // Errors here carry the raw OkHttp response instead of headers, unlike the
                    // other methods.
                    Resource.Error(stringBody, null, response.raw())
                }
            }
            else {
                val stringBody=response.errorBody()?.charStream()?.readText()?:""
                Resource.Error(stringBody, null, response.raw())
            }
        }catch (e:IOException){
            CMAAnalytics.logException(e)
            Logger.tree.log("IOException")
            Resource.Error(message = "IO exception")
        }catch (e:HttpException){
            CMAAnalytics.logException(e)
            Logger.tree.log("HttpException")
            Resource.Error(message = "server error")
        }
    }

    /**
     * Same flow as getRebootFiber, but takes CMTS and CM IPs and logs under the getRebootDocsis
     * tag.
     */
    override suspend fun getRebootNonFiber(mac:String,cmtsip:String,cmip:String): Resource<RebootResponse> {

        return try {

            val response=api.getRebootNonFiber(mac,cmtsip,cmip)
            Logger.tree.log("getRebootDocsis response")
            Logger.tree.log("getRebootDocsis: %s", response.isSuccessful)
            Logger.tree.log("getRebootDocsis url : %s",response.raw().request.url.toString())
            if(response.isSuccessful) {
                // As in the fiber reboot, only an error field equal to 0 counts as success.
                if(response.body()?.error==0){
                    Resource.Success(data = response.body())
                }
                else{
                    val toJson=response.body()
                    val stringBody=when(response.body()) {
                        null -> ""
                        else -> {
                            toJson?.toErrorBody() ?: ""
                        }
                    }
                    Resource.Error(stringBody, null, response.raw())
                }
            }
            else {
                val stringBody=response.errorBody()?.charStream()?.readText()?:""
                Resource.Error(stringBody, null, response.raw())
            }
        }catch (e:IOException){
            CMAAnalytics.logException(e)
            Logger.tree.log("IOException")
            Resource.Error(message = "IO exception")
        }catch (e:HttpException){
            CMAAnalytics.logException(e)
            Logger.tree.log("HttpException")
            Resource.Error(message = "server error")
        }


    }

    // Runs the speed test request, records its progress through updateApiError,
    // and maps the outcome and any failure to a Resource.
    override suspend fun getSpeedTest(
        bwUp: String,
        bwDown: String,
        mac: String,
        region: String,
        accessTech: String,
        deviceType: String,
        olt: String,
        oltIp: String,
        gwip: String,
        onu: String
    ): Resource<SpeedTestResponse> {

        try {
            updateApiError("speed_test", "in_progress")
            // The access technology is compared case-insensitively, so GPON or gpon selects the
            // GPON endpoint; only that endpoint receives olt, oltIp, gwip and onu, and other
            // technologies ignore them.
            val response = if (accessTech.equals("gpon", true)) {
                val sessionId = getSessionId()

                api.getSpeedTestGPON(
                    mac,
                    bwUp,
                    bwDown,
                    region,
                    accessTech,
                    deviceType,
                    sessionId,
                    olt,
                    oltIp,
                    gwip,
                    onu
                )
            } else {
                val sessionId = getSessionId()
                api.getSpeedTest(
                    mac,
                    bwUp,
                    bwDown,
                    region,
                    accessTech,
                    deviceType,
                    sessionId
                )
            }
            Logger.tree.log("getSpeedTest response")
            Logger.tree.log("Speed Test : %s", response.isSuccessful)
            if (response.isSuccessful) {
                if (response.code() == 200) {
                    // A null body yields the Api failed error without updating the stored status,
                    // which stays in_progress.
                    return response.body()?.let { speedTestResponse ->
                        val data = speedTestResponse.error
                        data?.let {
                            // An integer error field marks a failed test
                            if (data is Int) {
                                updateApiError("speed_test", "failure")
                                val speedTestData = response.body()?.toErrorBody().orEmpty()
                                Resource.Error(
                                    speedTestData,
                                    headers = response.headers()
                                )
                            } else {
                                // A non-Int error field, such as a string, is treated as a
                                // successful test.
                                updateApiError("speed_test", "normal")
                                Resource.Success(response.body())
                            }
                        } ?: run {
                            // A missing error field also counts as success.
                            updateApiError("speed_test", "normal")
                            Resource.Success(response.body())
                        }

                    } ?: Resource.Error(
                        "Api failed",
                        headers = response.headers()
                    )
                } else {
                    // Reached for 2xx codes other than 200; the errorBody is empty for those, so
                    // the message is usually empty.
                    updateApiError("speed_test", "failure")
                    val errorResponse = response.errorBody()?.charStream()?.readText().orEmpty()
                    return Resource.Error(
                        errorResponse,
                        headers = response.headers()
                    )
                }
            } else {
                updateApiError("speed_test", "failure")
                val errorResponse = response.errorBody()?.charStream()?.readText().orEmpty()
                return Resource.Error(
                    errorResponse,
                    headers = response.headers()
                )
            }
        } catch (e: IOException) {
            updateApiError("speed_test", "failure")
            Logger.tree.log("IOException")
            CMAAnalytics.logException(e)
            return Resource.Error("IO exception")
        } catch (e: HttpException) {
            updateApiError("speed_test", "failure")
            Logger.tree.log("HttpException")
            CMAAnalytics.logException(e)
            return Resource.Error("server error")
        } catch (e: Exception) {
            updateApiError("speed_test", "failure")
            Logger.tree.log("setNode Response - setNode in LightSpeed java.langException..!")
            CMAAnalytics.logException(e)
            return Resource.Error("error")
        }
    }

    /**
     * The response is checked in three steps: HTTP failure, a code other than 200, then a null
     * body or a body error other than 0; only a 200 with error 0 reaches the database update.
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

            if(response.code() != 200){
                CMAAnalytics.logError("LightSpeedRepoImpl","setNode-failed")
                val errorBody = response.errorBody()?.charStream()?.readText() ?: ""
                return Resource.Error(errorBody, headers = response.headers())
            }
            else {

                // The success event is logged as soon as the code is 200, before the body's error
                // field is checked.
                CMAAnalytics.logEvent("LightSpeedRepoImpl","setNode-success")
                val SetNodeResponse = response.body()
                if(SetNodeResponse == null || SetNodeResponse.error == null || SetNodeResponse.error!=0){

                    CMAAnalytics.logError("LightSpeedRepoImpl","setNode-failed")
                    val errorBody = SetNodeResponse?.toErrorBody()
                        ?: ""
                    return Resource.Error(errorBody, headers = response.headers())
                }
                else{
                    // Persist the updated node data off the main thread before returning
                    withContext(Dispatchers.IO) {
                        // The local update runs before Success is returned; if it throws, the
                        // generic catch below returns the error message even though the server
                        // accepted the change.
                        updateProfileByMac(SetNodeResponse)}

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
    /**
     * Follows the same three-step checks as setNode, but records no analytics events on failure.
     */
    override suspend fun setProfile(setProfileRequest: SetProfileRequest):Resource<SetProfileResponse> {
        try{
            val sessionId = getSessionId()
            val response = api.setProfile(setProfileRequest,sessionId)
            // The body and its profile items are read before the status checks, so both are null
            // for unsuccessful responses.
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

                // A missing body or error field, or any error value other than 0, returns the
                // body's toErrorBody text or an empty message.
                if(setProfileResponse == null|| setProfileResponse.error == null || setProfileResponse.error !=0){
                    return Resource.Error(setProfileResponse?.toErrorBody()?:"",headers =response.headers())
                }
                else{
                    // Persist the returned profile items off the main thread before returning
                    withContext(Dispatchers.IO) { setProfile(responseProfileItems)}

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
            // Any other exception, including one from the local update, returns Something went
            // wrong.
            CMAAnalytics.logException(e)
            Logger.log("Exception")
            return Resource.Error(
                message = "Something went wrong",
            )
        }

    }
}
