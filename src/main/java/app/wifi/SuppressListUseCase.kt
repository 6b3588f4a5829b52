/*
 * Records MAC addresses to suppress in the local DbDataStore, stamping each with the current UTC
 * time in milliseconds. For each MAC it also removes the matching router and spotlight records. It
 * also provides lookups for the equipment type and the account region.
 */
package app.wifi

import app.extender.repository.ExtendRepository
import app.repository.HomeRepository
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.SuppressMacHolder
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SuppressListUseCase(
    private val homeRepository: HomeRepository,
    private val db: DbDataStore,
    private val extendRepository: ExtendRepository,
) {

    suspend fun getEquipmentType() = extendRepository.getEquipmentType()

    suspend fun getRegion(): String {
        val resource =  homeRepository.getUserAccountFromCache()
        val result =resource.data
        // Throws NullPointerException if the cached account or its region is null, so call it only
        // after the account has been cached.
        return result?.region!!
    }

    /**
     * Every MAC in one call shares a single timestamp. For example, "a,b" inserts a and b with the
     * same currTime and runs both deletions for each; input without a comma is handled as one MAC.
     */
    suspend fun replaceSuppressList(macs: String) {
        withContext(Dispatchers.IO) {
            val currTime = DateNTimeUtil.getCurrentUTCTimeInMills().toString()
            if (macs.contains(",")) {
                val list = macs.split(",")
                list.forEach {
                    db.insertSuppressMacRecord(SuppressMacHolder(it, currTime))
                    db.deleteRouterInSuppressList(it)
                    db.deleteSpotLightByMac(it)

                }
            } else {
                db.insertSuppressMacRecord(SuppressMacHolder(macs, currTime))
                db.deleteRouterInSuppressList(macs)
                db.deleteSpotLightByMac(macs)


            }
        }
    }


}
