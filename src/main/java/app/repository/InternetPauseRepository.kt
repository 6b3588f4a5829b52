package app.repository

import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.internetpause.ClientPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.InternetPauseResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ProfilePauseResponse

/**
 * Internet pause per profile or per device. Implemented by InternetPauseRepoImpl.
 */
interface InternetPauseRepository {
    suspend fun getInternetPause(): Resource<InternetPauseResponse>
    suspend fun pauseByClient(pid: Int, mac: String, pauseType: String): Resource<ClientPauseResponse>
    suspend fun pauseByPid(pid: Int, pauseType: String): Resource<ProfilePauseResponse>
}
