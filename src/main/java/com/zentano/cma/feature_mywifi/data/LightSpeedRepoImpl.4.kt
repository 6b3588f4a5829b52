package com.zentano.cma.feature_mywifi.data

import domain.LightspeedRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.CPEInfoList
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import tf.a_2
import java.io.IOException
import javax.inject.Inject

class LightSpeedRepoImpl @Inject constructor(
    val api: LightspeedApi,
    val db: DbDataStore
) : LightspeedRepository {

    override suspend fun getCPEInfo(
        fields: String,
        serialNumbers: String
    ): Resource<CPEInfoList> {
        try {
            val response = api.getCPEInfo(
                fields,
                serialNumbers
            )
            a_2.a.a("getCPEInfo response : %s", response.body())
            if (response.isSuccessful) {
                val data = response.body()
                a_2.a.a("getCPEInfo response success $data")
                val cpeInfoList: Resource<CPEInfoList> = Resource.Success(data)
                // The success result is built first but returned only after this write finishes,
                // so callers see it once the data is stored.
                withContext(Dispatchers.IO) {
                    updateCPEInfo(data, this@LightSpeedRepoImpl)
                }
                return cpeInfoList
            }
            // With no error body, the message is an empty string rather than null.
            val d = response.errorBody()?.charStream()?.readText() ?: ""
            return Resource.Error(
                message = d,
                headers = response.headers()
            )
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            a_2.a.a("getCPEInfo response IOException - Message : %s", e.localizedMessage)
            return Resource.Error(message = "IO exception" + e.message)

        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            a_2.a.a("getCPEInfo response message : %s", e.message)

            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            a_2.a.a("getCPEInfo response message : %s", e.message)
            return Resource.Error(message = "server error")
        }
    }

    override suspend fun getProfile(): Resource<GetProfileResponse> {
        try {
            val sessionId = getSessionId()
            val response = api.getProfile(
                sessionId
            )
            a_2.a.a("getProfile response")
            if (response.isSuccessful) {
                if (response.code() == 200) {
                    val resBody = response.body()
                    val profileLists: Resource<GetProfileResponse> = Resource.Success(resBody)
                    withContext(Dispatchers.IO) {
                        db.insertAllProfile(resBody as List<ProfileItem>)
                    }
                    return profileLists
                }
            } else {
                // A failed response clears the stored profiles, and every catch below does the
                // same. A successful non-200 response leaves them in place.
                deleteAllProfiles()
            }
            // This is reached both on a failed response and on a successful one whose code is not
            // 200. In the second case there is usually no error body, so the message is empty.
            val d = response.errorBody()?.charStream()?.readText() ?: ""
            return Resource.Error(
                message = d,
                headers = response.headers()
            )
        } catch (e: IOException) {
            CMAAnalytics.logException(e)
            deleteAllProfiles()
            a_2.a.a("IOException")

            return Resource.Error(message = "IO exception")
        } catch (e: HttpException) {
            CMAAnalytics.logException(e)
            a_2.a.a("HttpException")
            deleteAllProfiles()
            return Resource.Error(message = "server error")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            a_2.a.a("Exception")
            deleteAllProfiles()
            return Resource.Error(message = "Something went wrong")
        }
    }

}
