package app.wifi

import app.clienterror.ClientErrorRepository
import app.repository.InternetPauseRepository
import app.repository.LightspeedRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.SetNodeResponse
import com.zentano.cma.feature_mywifi.data.model.internetpause.ClientPauseResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.NodesItem
import com.zentano.cma.feature_mywifi.data.model.lightspeed.ProfileItem
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequestItem
import kotlinx.coroutines.flow.Flow

class WifiUseCase(
        private val lightspeedRepository: LightspeedRepository,
        private val dbDataStore: DbDataStore,
        private val internetPauseRepository: InternetPauseRepository,
        private val clientErrorRepository: ClientErrorRepository
) {

    /**
     * Evaluates to "WifiUseCase" and is used as the tag for every analytics event and error in
     * this class.
     */
    private val logTag: String = WifiUseCase::class.java.simpleName


    /**
     * PAUSE INTERNET BY CLIENT
     * @param clientId the client id
     * @param endDate the end date of the pause
     * @param cmaId the cma id of the pause
     */
    suspend fun pauseClient(clientId : Int, endDate: String,cmaId: String): Resource<ClientPauseResponse> {
        // The log is written before the pause request, so it is recorded even when the request
        // fails.
        CMAAnalytics.logEvent(logTag, "pauseByClient $clientId")
        return internetPauseRepository.pauseByClient(clientId, endDate ,cmaId)

    }


    /**
     * GET NODE DATA STORED IN LOCAL db
     * @param mac the mac of the desired node
     * @return the node with the corresponding mac
     */
    private suspend fun fetchNodeByMac(mac: String) : NodesItem? {
        CMAAnalytics.logEvent(logTag, "getNodeByMac")
        return dbDataStore.getNodeByMac(mac)
    }


    /**
     * GET DEVICE PROFILE
     * @return the whole profile list
     */
    suspend fun loadProfile() : Resource<List<ProfileItem>>{
        CMAAnalytics.logEvent(logTag, "getProfile")
        return lightspeedRepository.getProfileFromCache()
    }


    /**
     * UPDATE CMA DEVICE FRIENDLY NAME
     * @param newName the new name to be used for the friendly name
     * @param deviceMac the mac of the device to update
     * @param deviceName the device name of the device to update
     */
    suspend fun updateFriendlyName(newName: String, deviceMac: String, deviceName: String) : Resource<*>{
        CMAAnalytics.logEvent(logTag, "updateFriendlyName $newName")

        val deviceDetail = dbDataStore.getDeviceDetail(deviceMac)

         // prepare request to update the friendly name
        val list = ArrayList<SetNodeRequestItem>()
        if (deviceDetail != null) {
            // The gateway mac is sent as stored here, without the formatMac and lowercase applied
            // in assignProfileDevice.
            list.add(SetNodeRequestItem(
                deviceDetail.cmaCategory?:"",
                deviceDetail.cmaDevType?:"",
                newName, // friendly name
                AppState.deviceModel.deviceMac ?: "",
                deviceDetail.hostname?:"",
                deviceMac))
        } else {
            // With no device detail the router record is tried. If that is missing too, the
            // request still goes out with empty category, type and hostname, carrying only the new
            // name, the gateway mac and the target mac.
            val routerDetail = dbDataStore.getRouterDataByMac(deviceMac)
            list.add(SetNodeRequestItem(
                routerDetail?.cmaCategory?:"",
                routerDetail?.cmaDevType?:"",
                newName, // friendly name
                AppState.deviceModel.deviceMac ?: "",
                routerDetail?.hostname?:"",
                deviceMac))
        }
        val postNodeRequest = SetNodeRequest(list)
        // request update
         when(val result = lightspeedRepository.setNode(postNodeRequest)) {
                is Resource.Success -> {
                    CMAAnalytics.logEvent(logTag, "success ${result.response}")
                    // update the device data stored in local db
                    dbDataStore.updateDeviceFriendlyName(newName, deviceMac)

                    // update the router data stored in local db
                    dbDataStore.updateRouterFriendlyName(newName, deviceMac)

                    return result
                }
                is Resource.Error -> {
                    CMAAnalytics.logError(logTag, "Error ${result.response}")
                    // A failure with a null response returns the error without sending a client
                    // error report.
                    result.response?.let {
                        val clientErrorObject = ClientErrorReportingHelper.generateClientErrorRequest(it,
                                "network_point_settings_update_failed",
                                "Customing friendly name for Network Point",
                                deviceName, true)
                        clientErrorRepository.logClientError(clientErrorObject)
                    }
                    return result
                }
                else -> return result
            }
    }

    /**
     * ASSIGN CLIENT DEVICE TO A PROFILE
     * @param profileId the ID of the profile to assign
     * @param deviceMac the mac of the device to update
     * @param deviceName the device name of the device to update
     */
    suspend fun assignProfileDevice(profileId: Int, deviceMac: String, deviceName: String) : Resource<SetNodeResponse> {

        // first get the particular device from the node db
        val node = fetchNodeByMac(deviceMac)
        // then get the device detail from the db
        val device = dbDataStore.getDeviceDetail(deviceMac)

        // Now get the particular profile from the db
        val selectedProfile = dbDataStore.getProfilesById(profileId)

        CMAAnalytics.logEvent(logTag, "assignprofiledevice $profileId")

        val nodeRequestItems = ArrayList<SetNodeRequestItem>()

    // Device detail takes priority over the node record. The device branch sends the formatted,
    // lowercased gateway mac, while the node branch sends the node's own gwid. If neither record
    // exists, an empty list is sent.
    if(device != null) {
        nodeRequestItems.add(
            SetNodeRequestItem(
                device.cmaCategory ?: "",
                device.cmaDevType ?: "",
                device.friendlyName ?: "",
                (AppState.deviceModel.deviceMac ?: "").formatMac().lowercase(),
                device.hostname ?: "",
                deviceMac,
                profileId
            )
        )
    } else if (node != null) {
      nodeRequestItems.add(
            SetNodeRequestItem(
                node.cmaCategory,
                node.cmaDevType,
                node?.friendlyname ?: "",
                node.gwid,
                node?.hostname ?: "",
                deviceMac,
                profileId
            )
      )
    }

        val postNodeRequest = SetNodeRequest(nodeRequestItems)

        val res = lightspeedRepository.setNode(postNodeRequest)
        // Local profile fields change only after the server accepts the change. An error response
        // is reported only when it is non-null, and the result is returned in every case.
        when(res) {
            is Resource.Success -> {
                CMAAnalytics.logEvent(logTag, "success ${res.response}")
                // update the device data stored in local db
                val profileName = selectedProfile?.profile ?: ""
                dbDataStore.updateDeviceProfile(profileName, profileId, deviceMac)
                dbDataStore.updateNodeProfile(profileName, profileId, deviceMac)
            }
            is Resource.Error -> {
                CMAAnalytics.logError(logTag, "Error ${res.response}")
                res.response?.let {
                    val clientErrorObject = ClientErrorReportingHelper.generateClientErrorRequest(
                        it, "update_device_details_failed",
                        "Device Detail Screen", deviceName, true
                    )
                    clientErrorRepository.logClientError(clientErrorObject)
                }
            }
            else -> {}
        }
        return res
    }


    /**
     * UPDATE CMA DEVICE CATEGORY, DEV TYPE AND FRIENDLY NAME
     * @param friendlyName the updated friendly name
     * @param cmaCategory the updated category, empty to keep the stored one
     * @param cmaDevType the updated device type, empty to keep the stored one
     * @param deviceMac the mac of the device to update
     * @param deviceName the device name of the device to update
     */
    suspend fun updateConnectedDevice(friendlyName: String, cmaCategory: String, cmaDevType: String,
                                      deviceMac: String, deviceName: String) : Resource<*>{
        CMAAnalytics.logEvent(logTag, "updateConnectedDeviceDetail $friendlyName:$deviceMac")

        val node = fetchNodeByMac(deviceMac)
        // then get the device detail from the db
        val device = dbDataStore.getDeviceDetail(deviceMac)

        val nodeRequestItems = ArrayList<SetNodeRequestItem>()
        // An empty category or type keeps the stored value, and the value sent is lowercased. For
        // example, cmaCategory "" with a stored "Phone" sends "phone".
        if (device != null) {
            nodeRequestItems.add(SetNodeRequestItem(
                cmaCategory.ifEmpty { device.cmaCategory?:"" }.lowercase(),
                cmaDevType.ifEmpty { device.cmaDevType?:"" }.lowercase(),
                friendlyName,
                AppState.deviceModel.deviceMac ?: "",
                device.hostname?:"",
                deviceMac,
                device.pid))
        } else if (node != null) {
            // In the node branch the request carries the new friendly name and the node's stored
            // mac. The deviceMac argument is not used here.
            nodeRequestItems.add(SetNodeRequestItem(
                cmaCategory.ifEmpty { node.cmaCategory?:"" }.lowercase(),
                cmaDevType.ifEmpty { node.cmaDevType?:"" }.lowercase(),
                friendlyName,
                node.gwid,
                node.hostname?:"",
                node.mac,
                node.pid))
        }

        // With neither a device detail nor a node record, the request carries an empty list.
        val postNodeRequest = SetNodeRequest(nodeRequestItems)

        when(val result = lightspeedRepository.setNode(postNodeRequest)) {
            is Resource.Success -> {
                CMAAnalytics.logEvent(logTag, "success ${result.response}")
                // update the device data stored in local db
                // store only if value provided, else set previous values
                dbDataStore.updateDeviceType(friendlyName,cmaCategory.ifEmpty { (if (device != null) device.cmaCategory else node?.cmaCategory)?:"" },
                    cmaDevType.ifEmpty { (if (device != null) device.cmaDevType else node?.cmaDevType)?:"" }, deviceMac)
                dbDataStore.updateNodeType(friendlyName, cmaCategory.ifEmpty { (if (device != null) device.cmaCategory else node?.cmaCategory)?:"" },
                    cmaDevType.ifEmpty { (if (device != null) device.cmaDevType else node?.cmaDevType)?:"" }, deviceMac)
                // the lists and the detail read the name from friendlyName (getDeviceName) and the type from cmaDevType;
                // the type update stores them as cmaDisplayName and deviceType
                dbDataStore.updateDeviceFriendlyName(friendlyName, deviceMac)
                dbDataStore.updateDeviceCmaDevType(cmaDevType.ifEmpty { device?.cmaDevType?:"" }, deviceMac)
                return result
            }
            is Resource.Error -> {
                CMAAnalytics.logError(logTag, "Error ${result.response}")
                result.response?.let {
                    val clientErrorObject = ClientErrorReportingHelper.generateClientErrorRequest(it,
                            "update_device_details_failed",
                            "Device Detail Screen",
                            deviceName, true)
                    clientErrorRepository.logClientError(clientErrorObject)
                }
                return result
            }
            else -> return result
        }
    }

    /**
     * FETCH THE ROUTER DETAIL BY DEVICE TYPE
     * @param deviceType the type of the device to fetch the config
     * @return device config for the Network Point type
     */
    suspend fun fetchRouterByDeviceType(deviceType: String): List<RouterDetail>{
        return dbDataStore.getRouterByDeviceType(deviceType)
    }

    /**
     * FETCH CPE INFO AND LOG A CLIENT ERROR IF THE CALL FAILS
     * @param deviceName the device name passed to the CPE info request
     * @param errors the list joined and passed to the CPE info request
     * @param tag the method which made the failed api call
     * @param screenName the screen from where this call was made
     * @param deviceMac the mac of the device for which the call failed
     */
    suspend fun loadCpeInfo(deviceName: String, errors: List<String>, tag: String, screenName: String, deviceMac: String) : Resource<*> {

        // joinToString uses ", " as the separator, so ["timeout", "dns"] becomes "timeout, dns"
        // and an empty list becomes "".
        val errorMangledString = errors.joinToString();
        val cpeProductInfoResponse =lightspeedRepository.getCPEInfo(deviceName,errorMangledString)

        CMAAnalytics.logEvent(tag, "getCPEInfo")
        // Only an Error with a non-null response is logged and reported; this report is not
        // silent, unlike the ones from the update methods. The result is returned unchanged either
        // way.
        when(cpeProductInfoResponse) {
            is Resource.Error -> {
                cpeProductInfoResponse.response?.let {
                    CMAAnalytics.logError(tag, "getCPEInfo$it")
                    val clientErrorObject = ClientErrorReportingHelper.generateClientErrorRequest(it,
                        tag, screenName,
                        deviceMac, sendBody = false)
                    clientErrorRepository.logClientError(clientErrorObject)
                }
            }
            else -> {}
        }
        return cpeProductInfoResponse;
    }
}
