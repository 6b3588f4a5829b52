/*
 * Wraps the extender, Wi-Fi, home and node-naming repositories plus the local data store behind
 * suspend calls. Most calls pass the repository result back unchanged. When a result is a
 * Resource.Error that carries a response, the call builds a client-error request with
 * ClientErrorReportingHelper and sends it through clientErrorRepository; some calls do this only
 * when reportError is set, and some pass their event string into that request. Gateway identity is
 * read from AppState's deviceModel and mac at call time, so AppState must be filled before the
 * gateway-related calls run.
 */
package app.extender

import app.clienterror.ClientErrorRepository
import app.extender.repository.ExtendRepository
import app.logging.Logger
import app.repository.HomeRepository
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import billpay.CardType
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.Resource
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequest
import com.zentano.cma.feature_mywifi.data.remote.request.SetNodeRequestItem
import kotlinx.coroutines.flow.first

class ExtenderUseCase(
    private val repository: ExtendRepository,
    private val wifiRepository: WifiRepository,
    private val homeRepository: HomeRepository,
    private val lightspeedRepository: LightspeedRepository,
    private val db: DbDataStore,
    private val clientErrorRepository: ClientErrorRepository
) {
    /**
     * Used as the analytics tag for every CMAAnalytics.logEvent call in this class.
     */
    private val tag: String = "ExtenderUseCase"

    /**
     * Removes the spotlight card of type EXTENDER_INSTALL from the local store.
     */
    suspend fun deleteExtenderInstallCard() = db.deleteSpotLightCardByType(CardType.EXTENDER_INSTALL)

    /**
     * Errors are always reported here, with no reportError flag. An error whose response is null
     * is returned without being logged, and both branches return the same Resource.
     */
    suspend fun enableWps(gatewayId: String, nodeId: String)= repository.enableWPS(gatewayId, nodeId).run {
        if (this is Resource.Error) {
            this.response?.let { clientError ->
                //log client error
                CMAAnalytics.logEvent(tag, "enableWPS ${this.response}")
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    clientError, "WPS EXTEND", "WPS ENABLE", "", true,
                    this.message ?: ""
                )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
            this
        } else this
    }

    /**
     * With reportError false the result is returned as is, even when it is an error. Reporting
     * also needs a non-null response, and the caller's event is passed into the client-error
     * request.
     */
    suspend fun generateToken(deviceId: String, reportError: Boolean, event: String) =
        repository.generateToken(deviceId).run {
            if (reportError)
                if (this is Resource.Error) {
                    this.response?.let { clientError ->
                        //log client error
                        CMAAnalytics.logEvent(tag, "generateToken ${this.response}")
                        val clientErrorRequest =
                            ClientErrorReportingHelper.generateClientErrorRequest(
                                clientError, "PROACTIVE PLACEMENT", "Proactive Placement",
                                event, true, this.message ?: ""
                            )
                        clientErrorRepository.logClientError(clientErrorRequest)
                    }
                    this
                } else this
            else
                this
        }

    /**
     * Second step of the gateway login: sends the token with its proof. Errors are reported like
     * generateToken's when reportError is set.
     */
    suspend fun validateToken(
        validateTokenAction: String,
        token: String,
        proofString: String,
        reportError: Boolean,
        event: String
    ) = repository.validateToken(validateTokenAction, token, proofString).run {
        // Same rule as generateToken, written as one condition; the result is returned whether or
        // not it was reported.
        if (reportError && this is Resource.Error) {
            this.response?.let { clientError ->
                //log client error
                CMAAnalytics.logEvent(tag, "validateToken ${this.response}")
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    clientError, "PROACTIVE PLACEMENT", "Proactive Placement",
                    event, true, this.message ?: ""
                )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
        }
        this
    }

    suspend fun getEquipmentType() = repository.getEquipmentType()

    /**
     * Takes only the first emission of the online-extender flow. A null list gives false, the same
     * as a non-empty one, so true means the list was present and empty.
     */
    suspend fun isExtenderListEmpty() = db.getOnlineExtenders().first()?.isEmpty() == true

    /**
     * Reads the shared AppState each time, so callers see whatever model was stored last.
     */
    fun getDeviceModel(): DeviceModel {
        return AppState.deviceModel
    }

    /**
     * The analytics event is logged before the gateway is fetched, so it is recorded even if the
     * fetch fails.
     */
    suspend fun getGatewayDetails(): Any? {
        CMAAnalytics.logEvent(tag, "getGatewayDetails")
        return homeRepository.getGateway()

    }

    suspend fun getGatewayWifiType(): WifiType {
        // Matching is case-insensitive after lowercase(): "WiFi6" becomes "wifi6" and maps to
        // WIFI6. Any other text, such as "wifi6e" or an empty string, falls to OTHER.
        return repository.getGatewayWifiType().lowercase().let {
            when (it) {
                "wifi6" -> WifiType.WIFI6
                "wifi5" -> WifiType.WIFI5
                else -> WifiType.OTHER
            }
        }
    }

    /**
     * Unlike the other reporting calls, this logs no analytics event, and it reports with an empty
     * event and second label.
     */
    suspend fun checkIp() = repository.getIPCheck().run {
        if (this is Resource.Error) {
            this.response?.let { clientError ->
                //log client error
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    clientError, "EXTEND INSTALL", "", "", true,
                    this.message ?: ""
                )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
            this
        } else this
    }

    /**
     * Follows the generateToken pattern: reporting happens only when reportError is set and the
     * error carries a response.
     */
    suspend fun checkIdentity(reportError: Boolean, event: String) =
        repository.getIdentityCheck().run {
            if (reportError)
                if (this is Resource.Error) {
                    this.response?.let { clientError ->
                        //log client error
                        CMAAnalytics.logEvent(tag, "getIdentityCheck ${this.response}")
                        val clientErrorRequest =
                            ClientErrorReportingHelper.generateClientErrorRequest(
                                clientError, "PROACTIVE PLACEMENT", "Proactive Placement",
                                event, true, this.message ?: ""
                            )
                        clientErrorRepository.logClientError(clientErrorRequest)
                    }
                    this
                } else this
            else this

        }

    suspend fun getLiveTopology(event: String) = run {
        CMAAnalytics.logEvent(tag, "getLiveTopologyResp")
        // A missing MAC or device type is sent as an empty string rather than stopping the call.
        // The onSuccess callback is empty, so only the returned Resource is used.
        wifiRepository.getLiveTopology(getDeviceModel().deviceMac ?: "", getDeviceModel().deviceType ?: "",
            onSuccess = {
                // extender info from the topology is not used here
            }).run {
            // Errors are filed under "Troubleshooting" with the caller's event, and no reportError
            // flag gates them.
            if (this is Resource.Error) {
                this.response?.let { clientError ->
                    //log client error
                    val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                        clientError, "Troubleshooting", "", event, true,
                        this.message ?: ""
                    )
                    clientErrorRepository.logClientError(clientErrorRequest)
                }
                this
            } else this
        }
    }

    suspend fun getRegion(): String {
        CMAAnalytics.logEvent(tag, "getRegion")
        // The !! throws a NullPointerException when the cached account has no data or no region,
        // so callers must be sure the account is cached.
        return homeRepository.getUserAccountFromCache().data?.region!!
    }

    suspend fun getRouterDataByMac(mac: String) = db.getRouterDataByMac(mac)

    /**
     * Follows the generateToken pattern, with the event from the caller.
     */
    suspend fun getSignalQuality(mac: String, reportError: Boolean, event: String) =
        repository.getSignalQuality(mac).run {
            if (reportError)
                if (this is Resource.Error) {
                    this.response?.let { clientError ->
                        //log client error
                        CMAAnalytics.logEvent(tag, "getSignalQuality ${this.response}")
                        val clientErrorRequest =
                            ClientErrorReportingHelper.generateClientErrorRequest(
                                clientError, "PROACTIVE PLACEMENT", "Proactive Placement",
                                event, true, this.message ?: ""
                            )
                        clientErrorRepository.logClientError(clientErrorRequest)
                    }
                    this
                } else this
            else
                this
        }

    /**
     * Always reports errors that carry a response, under the same labels as the placement calls
     * but with an empty event.
     */
    suspend fun logout() = repository.logoutSession().run {
        if (this is Resource.Error) {
            this.response?.let { clientError ->
                //log client error
                CMAAnalytics.logEvent(tag, "logoutSession ${this.response}")
                val clientErrorRequest = ClientErrorReportingHelper.generateClientErrorRequest(
                    clientError, "PROACTIVE PLACEMENT", "Proactive Placement", "", true,
                    this.message ?: ""
                )
                clientErrorRepository.logClientError(clientErrorRequest)
            }
            this
        } else this
    }

    /**
     * Result of getGatewayWifiType; OTHER covers every value that is not exactly wifi5 or wifi6
     * once lowercased.
     */
    enum class WifiType { WIFI5, WIFI6, OTHER }

    /**
     * Renames the node whose MAC is in AppState. It returns a Resource.Error before any request
     * when the node is not found or an identifier is empty; otherwise it returns the setNode
     * result with no client-error reporting.
     */
    suspend fun updateFriendlyName(friendlyName: String): Any? {
        CMAAnalytics.logEvent(tag, "setNode Response - updateFriendlyName in Extender Use Case..!")
        Logger.log("setNode Response - updateFriendlyName in Extender Use Case..!")

        val mac = AppState.mac
        // The lookup uses AppState.mac, but the request uses the MAC of the returned record, which
        // is why a record with an empty MAC is rejected below.
        val redirect = repository.getDeviceByMac(mac)
        // The gateway id is the gateway's MAC from the stored device model, and an absent value
        // becomes an empty string that fails the check below.
        val gwid = AppState.deviceModel.deviceMac ?: ""
        if (redirect == null || redirect.mac.isEmpty() || gwid.isEmpty())
            return Resource.Error<Any>("gwid or mac is empty")


        // The request holds exactly one item, with pid fixed at 0.
        val setNodeRequestItems: MutableList<SetNodeRequestItem> = mutableListOf()
        setNodeRequestItems.add(
            SetNodeRequestItem(
                friendlyname = friendlyName,
                gwid = gwid,
                mac = redirect.mac,
                pid = 0
            )
        )

        val request = SetNodeRequest(setNodeRequestItems)
        return lightspeedRepository.setNode(request)
    }

}
