package com.zentano.cma.feature_mywifi.data

import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.remote.LightspeedApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.LightspeedRepository
import retrofit2.HttpException
import logging.Logger
import java.io.IOException

class LightSpeedRepoImpl(
    private val api: LightspeedApi,
    val db: DbDataStore,
) : LightspeedRepository {

    // Fetches the nodes for a MAC address from the LightSpeed API, stores them,
    // and returns the result or an error.
    override suspend fun getAllNodes(mac: String): Resource<List<NodesItem>> {
        return try {
            // Set before the request so the status reads in progress until one of the outcomes
            // below replaces it.
            updateApiError("get_all_nodes", "in_progress")
            val sessionId = getSessionId()
            val response = api.getAllNodes(mac, sessionId)
            Logger.log("getAllNodes response")
            if (response.isSuccessful && response.body() != null) {
                updateApiError("get_all_nodes", "normal")
                CMAAnalytics.logError("LightSpeedRepoImpl", "getAllNodes-success")
                withContext(Dispatchers.IO) {
                    // Clearing first means the table holds only this response's nodes, never a mix
                    // with an earlier fetch.
                    db.deleteNodes()
                    val nodes = response.body() ?: listOf()
                    if (AppState.accountInfo.hasStream) {
                        val allRoutersForStream = db.getRouterByDeviceType("Stream")
                        if (!allRoutersForStream.isNullOrEmpty()) {
                            allRoutersForStream.forEach {
                                // Node MACs are formatted before comparing with the stored
                                // router's deviceMac.
                                val listOfNodes = nodes.filter { item ->
                                    item.mac.formatMac() == it?.deviceMac
                                }
                                if (listOfNodes.isNotEmpty()) {
                                    // Only offline Stream routers take the node's friendly name;
                                    // online ones are left as stored, and a missing name becomes
                                    // an empty string.
                                    if (it?.status == "Offline") {
                                        val offlineNode = it
                                        offlineNode!!.friendlyName = listOfNodes.first().friendlyname ?: ""
                                        db.insertRouter(offlineNode)
                                    }
                                }
                            }
                        }
                    }
                    // Stream-type nodes are left out of the stored list.
                    val newList = mutableListOf<NodesItem>()
                    nodes.forEach { item ->
                        if (item.cmaDevType != "Stream") {
                            newList.add(item)
                        }
                    }
                    val finalList = newList.map {
                        // This mutates the response items in place, so the body returned below
                        // carries formatted MACs for non-Stream nodes.
                        it.mac = it.mac.formatMac()
                        it
                    }
                    db.insertAllNodes(finalList)
                }
                // Returns the whole body, Stream nodes included, unlike what was stored.
                Resource.Success(response.body())
            } else {
                updateApiError("get_all_nodes", "failure")
                CMAAnalytics.logError("LightSpeedRepoImpl", "getAllNodes-failed")
                // Every failure path clears the nodes, so no earlier fetch's nodes remain.
                db.deleteNodes()
                // Empty message when the response has no error body.
                val errorMessage = response.errorBody()?.charStream()?.readText() ?: ""
                Resource.Error(errorMessage, headers = response.headers())
            }
        } catch (ex: IOException) {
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

}
