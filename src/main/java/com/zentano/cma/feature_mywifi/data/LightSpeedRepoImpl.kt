package com.zentano.cma.feature_mywifi.data

import repository.LightspeedRepository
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

class LightSpeedRepoImpl(
        private val api: LightspeedApi,
        val db: DbDataStore
) : LightspeedRepository {


    private suspend fun deleteAllProfiles(): Unit = withContext(Dispatchers.IO) {
        db.deleteAllProfiles()
    }

    // Formats each node's MAC and drops nodes whose MAC matches a device in streamList.
    private fun formatNodesMac(nodes: List<NodesItem>?, streamList: List<RouterDetail>?): List<NodesItem>? {
        // Null or empty input returns null, but if every node is filtered out the result is an
        // empty list.
        return if (nodes.isNullOrEmpty().not()) {
            val list = arrayListOf<NodesItem>()

            for (node in nodes ?: listOf()) {
                // Mutates each node in place before comparing, so the comparison uses the
                // formatted MAC and even dropped nodes keep the new format.
                node.mac = formatMac(node.mac)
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
     * Falls back to an empty session id when there is no account or sessionId.
     */
    private suspend fun getSessionId() = (db.getAccount() ?: MyAccountModel()).sessionId
            ?: ""


    private suspend fun updateApiError(apiName: String, apiResponseStatus: String): Unit = withContext(Dispatchers.IO){
            db.insertApiError(
                    ApiError(
                            apiName = apiName,
                            apiTimestamp = DateNTimeUtil.getCurrentUTCTimeInMills(),
                            apiErrorResponse = apiResponseStatus
                    )
            )
    }

    private suspend fun updateProfileByMac(setNodeResponse: SetNodeResponse?) {
        setNodeResponse ?: return
        for (node in setNodeResponse.data ?: listOf()) {
            val pid = node.pid ?: 0
            val profile = node.profile ?: ""
            val mac = node.mac ?: ""
            // Missing pid becomes 0 and missing profile or MAC becomes empty; the same formatMac
            // as formatNodesMac is applied before matching.
            db.updateDeviceProfileByMac(pid, profile, formatMac(mac))
            db.updateNodeProfileByMac(pid, profile, formatMac(mac))
        }
    }



}
