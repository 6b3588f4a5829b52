/*
 * Wraps the network and validation steps of the household (profile) screen around injected
 * repositories. Most suspend methods log an analytics event, call one repository and, when the
 * result is a Resource.Error that carries an HTTP response, build a client error request and send
 * it through ClientErrorRepository. They then return the repository result unchanged, or drop it
 * where the method returns Unit. The gateway MAC and device type come from
 * HomeRepository.getGateway and fall back to an empty string. Profile name validation runs locally
 * and calls no repository.
 */
package app.extender

import app.clienterror.ClientErrorRepository
import app.household.HouseholdResult
import app.household.HouseholdResult.HouseholdFailure
import app.household.HouseholdResult.HouseholdFieldType
import app.household.HouseholdResult.HouseholdSuccess
import app.repository.HomeRepository
import app.repository.InternetPauseRepository
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import app.validation.NameRules
import com.zentano.cma.core.data.local.model.NodeWithProfile
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_mywifi.data.remote.request.DeleteProfileRequest
import com.zentano.cma.feature_mywifi.data.model.lightspeed.DeleteProfileResponse
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequestItem
import com.zentano.cma.feature_mywifi.data.remote.request.SetProfileRequest

/**
 * HouseholdUseCase
 * This class is responsible for handling regarding all the operations related to the household screen.
 */

class HouseholdUseCase(
    private val lightspeedRepository: LightspeedRepository,
    private val repository: WifiRepository,
    private val homeRepository: HomeRepository,
    private val internetPauseRepository: InternetPauseRepository,
    private val clientErrorRepository: ClientErrorRepository
) {
    /**
     * Used as the analytics source by every logEvent and logError call here except setProfile,
     * which logs under its screenId.
     */
    private val TAG = "HouseholdUseCase"


    /**
     * Returns nothing, so callers learn nothing from the outcome; the method's own only effect on
     * failure is the error report below.
     */
    suspend fun getNodes() {
        CMAAnalytics.logEvent(TAG, "getNodes")
        // A gateway without a MAC gives an empty gwid, and the request is still sent with it.
        val currentGwid = homeRepository.getGateway().deviceMac ?: ""
        val getNodeResponse = lightspeedRepository.getAllNodes(currentGwid)
        if (getNodeResponse is Resource.Error) {
            // Errors with no HTTP response, such as ones built without a server reply, are neither
            // logged with logError nor reported to the client error repository.
            if (getNodeResponse.response != null) {
                CMAAnalytics.logError(TAG, "getNodes-error-${getNodeResponse.response}")
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = getNodeResponse.response, screen = "PROFILES",
                    section = "Get All Nodes",
                    uimessage = "", sendBody = true, message = getNodeResponse.message ?: "")
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
    }


    /**
     * Below functions will call the network calls for the household screen
     */

    suspend fun setNode(list: List<NodeWithProfile>, isPause: Int, otherDevices: List<NodeWithProfile>, profileName: String): Resource<*> {
        // Built in order: the selected devices first, then the extra ones, so a call with 2
        // selected and 1 extra device sends 3 items.
        val nodes = mutableListOf<SetNodeRequestItem>()

        // Every selected device is sent with pid set to isPause, whatever pid it had before.
        list.forEach {
            nodes.add(
                SetNodeRequestItem(
                    cmaCategory = it.nodeItem.cmaCategory,
                    cmaDevType = it.nodeItem.cmaDevType,
                    friendlyname = it.nodeItem.friendlyname.orEmpty(),
                    gwid = it.nodeItem.gwid,
                    hostname = it.nodeItem.hostname.orEmpty(),
                    mac = it.nodeItem.mac,
                    pid = isPause
                )
            )
        }

        // The extra devices are appended after the selected ones and are always sent with pid
        // = 0, whatever value the caller passed. If both lists are empty, a request with no nodes
        // is still sent.
        if (otherDevices.isNotEmpty()) {
            otherDevices.forEach {
                nodes.add(
                    SetNodeRequestItem(
                        cmaCategory = it.nodeItem.cmaCategory,
                        cmaDevType = it.nodeItem.cmaDevType,
                        friendlyname = it.nodeItem.friendlyname.orEmpty(),
                        gwid = it.nodeItem.gwid,
                        hostname = it.nodeItem.hostname.orEmpty(),
                        mac = it.nodeItem.mac,
                        pid = 0
                    )
                )
            }
        }
        CMAAnalytics.logEvent(TAG, "setNode")
        val request = SetNodeRequest(devices = nodes)
        // The response goes back to the caller as is; the error reporting below is only a side
        // effect.
        val response = lightspeedRepository.setNode(request)
        if (response is Resource.Error) {
            if (response.response != null) {
                CMAAnalytics.logError(TAG, "setNode-error-${response.response}")
                // The profile name is passed as the UI message, which ties the failure report to
                // the profile being edited.
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = response.response, screen = "add_devices_failed",
                    section = "Add/Update Devices to Profile",
                    uimessage = profileName, sendBody = true, message = response.message ?: "")
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        return response
    }

    /**
     * Delegates both arguments to InternetPauseRepository; failures are reported under the
     * PROFILES screen with an empty UI message.
     */
    suspend fun pauseByPid(pid: Int, deviceName: String): Resource<*> {
        CMAAnalytics.logEvent(TAG, "pauseByPid")
        val response = internetPauseRepository.pauseByPid(pid, deviceName)
        if (response is Resource.Error) {
            if (response.response != null) {
                CMAAnalytics.logError(TAG, "pauseByPid-error-${response.response}")
                val error = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = response.response, screen = "PROFILES",
                    section = "Pausing the profile ",
                    uimessage = "", sendBody = true, message = response.message ?: "")
                clientErrorRepository.logClientError(error)
            }
        }
        return response
    }

    /**
     * Unlike the other network methods, a failure here is reported to the client error repository
     * but not written to CMAAnalytics.logError.
     */
    suspend fun deleteProfile(body: DeleteProfileRequest, profileName: String): Resource<DeleteProfileResponse> {
        CMAAnalytics.logEvent(TAG, "deleteProfile")
        val response = lightspeedRepository.deleteProfile(body)
        if (response is Resource.Error) {
            if (response.response != null) {
                val error = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = response.response, screen = "PROFILES",
                    section = "Delete Profile",
                    uimessage = profileName, sendBody = true, message = response.message ?: "")
                clientErrorRepository.logClientError(error)
            }
        }
        return response
    }

    /**
     * Reads the account from HomeRepository's cache and returns it with no error handling of its
     * own.
     */
    suspend fun getUserAccount() = run {
        CMAAnalytics.logEvent(TAG, "getUserAccount")
        homeRepository.getUserAccountFromCache()
    }

    /**
     * Forwards the metric directly, with no analytics event and no handling of the repository's
     * outcome.
     */
    suspend fun logClientMetric(clientMetricRequest: ClientMetricRequest) {
        clientErrorRepository.logClientMetric(clientMetricRequest)
    }


    /* Below function is responsible for
    *  calling the network call for Create Profile
    * */
    suspend fun setProfile(setProfileRequest: SetProfileRequest, screenId: String, profileName: String): Resource<*> {
        // The call is made before the analytics event is logged, and screenId is used both as the
        // event source and as the screen in any error report.
        val response = lightspeedRepository.setProfile(body = setProfileRequest)
        CMAAnalytics.logEvent(screenId, "setProfile")
        if (response is Resource.Error) {
            if (response.response != null) {
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = response.response, screen = screenId,
                    section = "Create Profile",
                    uimessage = profileName, sendBody = true, message = response.message ?: "")
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        return response
    }

    /*
     * Below function is responsible for validating the profile name
     * */
    fun validateProfileName(profileName: String): HouseholdResult {
        // Not suspending and makes no network call, so it can be run on each edit of the name
        // field.
        return checkProfileName(profileName)
    }

    /**
     * The value of run is the repository's result, so callers get the list size exactly as the
     * repository returns it.
     */
    suspend fun getProfilesListSize() = run {
        CMAAnalytics.logEvent(TAG, "getProfilesListSize")
        lightspeedRepository.getProfilesListSize()
    }

    /**
     * The response is dropped after the error check, so this only triggers the fetch and reports
     * failures.
     */
    suspend fun getInternetPause() {
        CMAAnalytics.logEvent(TAG, "getInternetPause")
        val response = internetPauseRepository.getInternetPause()
        if (response is Resource.Error) {
            if (response.response != null) {
                CMAAnalytics.logError(TAG, "getInternetPause-error-${response.response}")
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = response.response, screen = "PROFILES",
                    section = "Error getting Pause Status for the Profiles and Devices",
                    uimessage = "", sendBody = true, message = response.message ?: "")
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
    }

    suspend fun getClientUsage(profileName: String): Resource<*> {
        CMAAnalytics.logEvent(TAG, "getClientUsage")
        // getGateway is called twice, once for the MAC and once for the device type, which is
        // passed as the platform version.
        val gwid = homeRepository.getGateway().deviceMac ?: ""
        val platformVersion = homeRepository.getGateway().deviceType ?: ""
        val response = repository.getClientUsage(gwid, platformVersion)
        if (response is Resource.Error) {
            if (response.response != null) {
                CMAAnalytics.logError(TAG, "getClientUsage-error-${response.response}")
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    httpResponse = response.response, screen = "PROFILES",
                    section = "Profile Client Usage",
                    uimessage = profileName, sendBody = true, message = response.message ?: "")
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        return response
    }

    /*
     * This is as a helper function which validates profile name
     * */
    private fun checkProfileName(name: String): HouseholdResult {
        // A name passes when it is non-blank, 1 to 32 characters long, has no leading or trailing
        // space, does not start with a number or special character as NameRules judges it, and is
        // not the literal "null". For example, "Alice" passes here and returns a success.
        if (name.isNotBlank() && name.length in 1..32 && !name.startsWith(" ")) {
            if (!NameRules.startsWithSpecialCharacter(name) && !NameRules.startsWithNumber(name) &&
                !name.endsWith(" ") && name != "null") {
                return HouseholdSuccess(HouseholdFieldType.PERSON_NAME)
            }
        }
        // Reached only after the name has failed the first check; this block picks the message.
        // For example, "1abc" gets the number message, " abc" or "abc " gets the space message,
        // and "   " gets the space message too, since a blank name still has a length in range.
        if (name.length in 1..32) {
            if (!name.startsWith(" ") && !name.endsWith(" ")) {
                if (NameRules.startsWithNumber(name)) {
                    return HouseholdFailure(HouseholdFieldType.PERSON_NAME, message = "Your profile name can\u2019t start with a number.")
                }
                if (NameRules.startsWithSpecialCharacter(name)) {
                    return HouseholdFailure(HouseholdFieldType.PERSON_NAME, message = "Your profile name can\u2019t start with a special character.")
                }
                if (name == "null") {
                    return HouseholdFailure(HouseholdFieldType.PERSON_NAME, message = "This name is not allowed.")
                }
                // Reached when none of the checks above match. One such case is a blank name made
                // of tabs with no space at either end, provided NameRules flags neither of its
                // checks for it.
                return HouseholdFailure(HouseholdFieldType.PERSON_NAME, message = "Error")
            } else {
                return HouseholdFailure(HouseholdFieldType.PERSON_NAME, message = "Your Profile name can\u2019t start or end with a space.")
            }
        }
        // Only names of length 0 or over 32 get here. For example, "" and a 33-character name both
        // get this prompt, even though the long one is not empty.
        return HouseholdFailure(HouseholdFieldType.PERSON_NAME, message = "Please enter a name for your profile.")
    }
}
