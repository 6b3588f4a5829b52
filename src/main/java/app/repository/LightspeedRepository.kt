package app.repository

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.CPEInfoList
import com.zentano.cma.feature_mywifi.data.model.SetNodeResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.DeleteProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.RebootResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SetProfileResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.SpeedTestResponse
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetProfileRequest
import kotlinx.coroutines.flow.Flow

/**
 * Gateway cloud ("Lightspeed") calls: nodes, profiles, reboots, speed test. Implemented by
 * LightSpeedRepoImpl.
 */
interface LightspeedRepository {
    suspend fun deleteProfile(deleteProfileRequest: DeleteProfileRequest): Resource<DeleteProfileResponse>
    suspend fun getAllNodes(mac: String): Resource<List<NodesItem>>
    suspend fun getCPEInfo(fields: String, serialNumbers: String): Resource<CPEInfoList>
    suspend fun getProfile(): Resource<GetProfileResponse>
    suspend fun getProfileFromCache(): Resource<List<ProfileItem>>
    suspend fun getProfilesListSize(): Flow<Int>
    suspend fun getRebootFiber(mac: String, oltip: String, onu: String): Resource<RebootResponse>
    suspend fun getRebootNonFiber(mac: String, cmtsip: String, cmip: String): Resource<RebootResponse>
    suspend fun getSpeedTest(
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
    ): Resource<SpeedTestResponse>
    suspend fun setNode(setNodeRequest: SetNodeRequest): Resource<SetNodeResponse>
    suspend fun setProfile(body: SetProfileRequest): Resource<SetProfileResponse>
}
