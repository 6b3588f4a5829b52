package app.repository

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_myaccount.data.model.xtend.EnableWPSResponse
import com.zentano.cma.feature_mywifi.data.model.GatewayInfo
import com.zentano.cma.feature_mywifi.data.model.clientusage.ClientUsageResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetHomeqoeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.livetopology.LiveTopologyResponse
import com.zentano.cma.feature_mywifi.domain.model.WlanDetail

/**
 * Gateway status, network map and Wi-Fi settings (WifiManagementApi). Implemented by
 * WifiRepositoryImpl.
 */
interface WifiRepository {
    suspend fun getOperationalStatus(
        gwMac: String,
        deviceType: String,
        gwReboot: Boolean = false
    ): Resource<GetOperationalStatusResponse>

    suspend fun fetchDeviceStatus(
        accountMacAddress: String,
        servicegroupname: String
    ): Resource<GetOperationalStatusResponse>

    suspend fun getLiveTopology(
        gwMac: String,
        deviceType: String,
        gwReboot: Boolean = false,
        gatewayStatus: String = "",
        onSuccess: (ExtenderInfo) -> Unit
    ): Resource<LiveTopologyResponse>

    suspend fun getUpdatedEquipmentList(
        accountMacAddress: String,
        servicegroupname: String,
        onSuccess: (ExtenderInfo) -> Unit
    ): Resource<LiveTopologyResponse>

    suspend fun getClientUsage(gwMac: String, deviceType: String): Resource<ClientUsageResponse>

    suspend fun getGatewayInfo(gwMac: String, type: String, skipPing: Int): Resource<GatewayInfo>

    suspend fun getHomeqoeScoreInfo(
        accountMacAddress: String,
        servicegroupname: String
    ): Resource<GetHomeqoeResponse>

    suspend fun setWlanInfo(gwMac: String, deviceType: String, wlanDetail: WlanDetail?): Resource<EnableWPSResponse>
}
