package com.zentano.cma.feature_mywifi.data

import repository.LightspeedRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.RebootResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.toErrorBody
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import flow.Flow2
import retrofit2.HttpException
import logging.Logger
import java.io.IOException

class LightSpeedRepoImpl(
    private val api:LightspeedApi, private val db: DbDataStore
):LightspeedRepository{

    /**
     * Always Success, even when the cache holds no profiles.
     */
    override suspend fun getProfileFromCache(): Resource<List<ProfileItem>> {
        return Resource.Success(data = db.getAllProfiles())
    }

    override suspend fun getProfilesListSize(): Flow2 {
        return db.getProfilesListSize()
    }

    override suspend fun getRebootFiber(mac:String,oltip:String,onu:String): Resource<RebootResponse> {
        return try {

            val response=api.getRebootFiber(mac,oltip,onu)
            Logger.tree.log("getRebootFiber response")
            Logger.tree.log("getRebootFiber: %s", response.isSuccessful)
            Logger.tree.log("getRebootFiber url : %s",response.raw().request.url.toString())
            if(response.isSuccessful) {
                // Success needs both an HTTP 2xx and an error field of 0; a null body compares
                // unequal to 0, so an empty 2xx reply falls through to Error.
                if(response.body()?.error==0){
                    Resource.Success(data = response.body())
                }
                else{
                    val toJson=response.body()
                    // A null body gives an empty message; otherwise the body's own error fields
                    // become the message text.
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
                // readText() drains the error stream, so it can be read only once; with no error
                // body the message is empty.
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

    override suspend fun getRebootNonFiber(mac:String,cmtsip:String,cmip:String): Resource<RebootResponse> {

        return try {

            val response=api.getRebootNonFiber(mac,cmtsip,cmip)
            Logger.tree.log("getRebootDocsis response")
            Logger.tree.log("getRebootDocsis: %s", response.isSuccessful)
            Logger.tree.log("getRebootDocsis url : %s",response.raw().request.url.toString())
            if(response.isSuccessful) {
                // Same rule as the fiber reboot: 2xx plus error 0 is the only Success.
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
}
