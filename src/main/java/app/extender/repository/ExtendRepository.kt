package app.extender.repository

import com.zentano.cma.core.data.local.model.DeviceDetail
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_myaccount.data.model.xtend.AuthTokenResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.EnableWPSResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IDCheckResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.IPCheckResponse
import com.zentano.cma.feature_myaccount.data.model.xtend.SignalQualityResponse

/**
 * Extender pairing through the local gateway API. Implemented by ExtendRepositoryImpl.
 */
interface ExtendRepository {
    suspend fun validateToken(validateTokenAction: String, tk: String, hash: String): Resource<AuthTokenResponse>
    suspend fun getSignalQuality(signalQualityAction: String): Resource<SignalQualityResponse>
    suspend fun logoutSession(): Resource<Any>
    suspend fun getIdentityCheck(): Resource<IDCheckResponse>
    suspend fun generateToken(generateTokenAction: String): Resource<AuthTokenResponse>
    suspend fun getIPCheck(): Resource<IPCheckResponse>
    suspend fun enableWPS(gwMac: String, deviceType: String): Resource<EnableWPSResponse>
    suspend fun getDeviceByMac(deviceMac: String): DeviceDetail?
    suspend fun getGatewayWifiType(): String
    suspend fun getEquipmentType(): String
}
