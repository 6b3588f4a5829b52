package app.repository

import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel

/**
 * Cached home data (gateway, account). Implemented by HomeRepositoryImpl.
 */
interface HomeRepository {
    suspend fun getGateway(): DeviceModel
    suspend fun getUserAccountFromCache(): Resource<MyAccountModel>
    suspend fun getUserAccountInfoFromCache(): Resource<UserAccountInfo>
}
