/*
 * Runs the app's startup loading against remote repositories and the local database. loadApp
 * fetches the user account, copies it into AppState, analytics and the database, and rebuilds the
 * router rows for the gateway and any stream devices. It then hands off to getOperationStatus,
 * which queries the gateway in a coroutine of its own and, by the resulting ConnectionState,
 * fetches topology, client usage, pause state and nodes or updates spotlight cards. Most other
 * public methods wrap one repository call and, when a Resource.Error carries a response, send a
 * client error report tagged with a screen and section name. Shared state lives in the AppState
 * singleton, and progress is signalled by setting the "ops" key of LoadingProgressStore to "done".
 */
package app.auth.usecase

import android.content.Context
import app.clienterror.AuthRepository
import app.clienterror.ClientErrorRepository
import app.crypto.CryptoUtils
import app.wifi.extender.ConnectionState
import billpay.CardType
import app.repository.InternetPauseRepository
import app.repository.LightspeedRepository
import app.repository.WifiRepository
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.data.local.PreferenceStorage
import com.zentano.cma.core.data.local.model.ApiError
import com.zentano.cma.core.data.local.model.RouterDetail
import com.zentano.cma.core.data.local.model.UserAccountDetails
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.ClientErrorReportingHelper
import com.zentano.cma.core.util.DateNTimeUtil
import com.zentano.cma.core.util.DeviceUtil
import com.zentano.cma.core.util.IconUtil
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.SpotLightUtil
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_auth.data.remote.request.ClientMetricRequest
import com.zentano.cma.feature_auth.data.remote.request.ExtenderInfo
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.MyAccountModel
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import com.zentano.cma.feature_mywifi.data.model.getInternetPlan
import com.zentano.cma.feature_mywifi.data.model.getStreamDevices
import com.zentano.cma.feature_mywifi.data.model.toAccountInfo
import com.zentano.cma.feature_mywifi.data.model.toSpotlightCard
import com.zentano.cma.feature_mywifi.data.model.toWlanDetail
import com.qualtrics.digital.Qualtrics
import java.io.File
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logging.Logger
import spotlight.components.LoadingProgressStore
import okhttp3.RequestBody

/**
 * Loads the account, device, gateway and profile data while the app starts
 * and reports failed requests as client errors.
 */
class AppLoadingUseCase(
    private val repository: AuthRepository,
    private val lightspeedRepository: LightspeedRepository,
    private val wifiRepository: WifiRepository,
    private val preferenceStorage: PreferenceStorage,
    private val internetPauseRepository: InternetPauseRepository,
    internal val db: DbDataStore,
    private val clientErrorRepository: ClientErrorRepository

) {
    /**
     * Category for most analytics events here; loadAccount, logCrashlyticsInfo, registerDevice and
     * getProfile pass the same text as a literal instead.
     */
    private val tag = "AppLoadingUseCase"

    /**
     * Returns loadAccount's result unchanged; only the error path adds side effects, and
     * dataSource is just passed into the error report. Example: an error whose message contains
     * "Business Account" only raises the business flag and sends no report, while any other error
     * with a non-null response is reported under "APP LOADING".
     */
    suspend fun loadApp(dataSource: String): Resource<MyAccountModel> {
        val myAccount = loadAccount()
        if(myAccount is Resource.Error){
            // The business check is a case-sensitive substring match on the error text.
            if(myAccount.message!!.contains("Business Account")){
                AppState.isLoadingScreenFailForBusiness = true
            }else{
                // Errors whose response is null are neither reported nor flagged.
                myAccount.response?.let{response ->
                    clientErrorRepository.logClientError(
                        ClientErrorReportingHelper.generateClientErrorRequest(
                            response,
                            "APP LOADING",
                            "",
                            dataSource,
                            true,
                            myAccount.message?:""
                        )
                    )
                }
            }
        }
        return myAccount
    }
    /**
     * On success with data, the account is copied into AppState, analytics, survey properties and
     * the database, and the router table is rebuilt before the gateway check starts. Any other
     * outcome, including success with null data, marks "ops" done and returns the repository
     * result as is.
     */
    private suspend fun loadAccount(): Resource<MyAccountModel> {
        CMAAnalytics.logEvent(
            "AppLoadingUseCase",
            "getUserAccount"
        )
        return when (val myAccount = repository.getUserAccount()) {
            is Resource.Success -> {
                // The return inside run leaves loadAccount itself, so success with null data marks
                // "ops" done and returns the original result without touching AppState or the
                // database.
                val account = myAccount.data ?: run {
                    LoadingProgressStore.instance.updateProgress("ops", "done")
                    return myAccount
                }
                Logger.log("myAccount ${account.toAccountInfo()}")
                CMAAnalytics.logUserAccountInfoIdentifier(account.toAccountInfo())
                // speedPlan has to be set here because it is copied onto the account just before
                // the account is saved below.
                AppState.accountInfo = account.toAccountInfo()
                AppState.speedPlan = account.getInternetPlan()

                // The gateway fields come from AppState.deviceModel, not from the fetched account,
                // so they reflect whatever AppState holds when this line runs.
                val deviceModel = AppState.deviceModel
                val accountInfoModel = AppState.accountInfo
                // Mixes gateway fields from deviceModel with service flags taken partly from
                // AppState.accountInfo (tvOnly, hasStream, accountType, billPayEnable) and partly
                // from the raw account (hasVideo, hasVoice, tvPackage); it is saved under the
                // fixed id "account".
                val userAccountDetails = UserAccountDetails(
                    id = "account",
                    deviceMac = deviceModel.deviceMac,
                    deviceType = deviceModel.deviceType,
                    function = deviceModel.function,
                    ip = deviceModel.ip,
                    status = deviceModel.status,
                    accesstech = deviceModel.accesstech,
                    deviceSerial = deviceModel.deviceSerial,
                    smartwifi = deviceModel.smartwifi,
                    downloadSpeedSupported = deviceModel.downloadSpeedSupported,
                    uploadSpeedSupported = deviceModel.uploadSpeedSupported,
                    cmaDisplayName = deviceModel.cmaDisplayName,
                    cmaEquipmentType = deviceModel.cmaEquipmentType,
                    cmaEquipmentTypeDisplay = deviceModel.cmaEquipmentTypeDisplay,
                    extenderSuppressInterval = deviceModel.extenderSuppressInterval,
                    tvOnly = accountInfoModel.videoOnly,
                    hasStream = accountInfoModel.hasStream,
                    hasVideo = account.hasVideo,
                    hasVoice = account.hasVoice,
                    tvPackage = account.tvPackage,
                    accountType = accountInfoModel.accountType,
                    billPayEnable = accountInfoModel.billPayEnable
                )
                // Only an exact, case-sensitive "gpon" maps to "Fiber"; every other value, null
                // included, maps to "HFC".
                Qualtrics.instance().properties.setString(
                    "equipment",
                    if (deviceModel.accesstech == "gpon") "Fiber" else "HFC"
                )
                // Conditions are tried in order and the first true one wins, so the three-service
                // case must stay first; an account matching none gets an empty string.
                Qualtrics.instance().properties.setString("service_bundle", when {
                    accountInfoModel.internetAndVoiceAndVideoOnly -> "internet, video, phone"
                    accountInfoModel.internetAndVideoOnly -> "internet, video"
                    accountInfoModel.internetAndVoiceOnly -> "internet, phone"
                    accountInfoModel.videoOnly -> "video"
                    accountInfoModel.internetOnly -> "internet"
                    else -> ""
                })
                Logger.tag("customData").debug("equipment: %s", Qualtrics.instance().properties.getString("equipment"))
                Logger.tag("customData").debug("service_bundle: %s", Qualtrics.instance().properties.getString("service_bundle"))

                // Sent as the strings "true" or "false", not as a boolean.
                CMAAnalytics.logUserProperty("tv_only", if(accountInfoModel.videoOnly) "true" else "false")
                // Example: accountType "with_unmanaged_router" gives "byom"; an unlisted type
                // gives "legacy" when the device type is AOR and "byor" for any other type.
                var bucket: String = when (accountInfoModel.accountType) {
                    "account_with_gateway_wifi5" -> "wifi5"
                    "account_with_gateway_wifi6" -> "wifi6"
                    "with_unmanaged_router" -> "byom"
                    else -> if(AppState.userDeviceType == UserDeviceType.AOR) "legacy" else "byor"
                }
                CMAAnalytics.logUserProperty("wifi", bucket)


                // An exception in any of these writes is logged and the rest of this block is
                // skipped, but the router reset below still runs.
                try {
                    account.speedPlan = AppState.speedPlan
                    db.setAccount(account)
                    db.setUserAccountInfo(account.toAccountInfo())
                    db.setAccountDetails(userAccountDetails)
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
                // Device details and all router rows are cleared on every successful load, and the
                // gateway row starts as Pending; getOperationStatus later inserts rows for the
                // same MAC with the resolved status.
                db.deleteDeviceDetails()
                db.clearRouterTable()
                // Needs a non-null gateway MAC; lowercasing with Locale.US keeps the stored key
                // independent of the device's locale.
                db.insertRouter(
                    RouterDetail(
                        deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                        cmaDisplayName = "Gateway",
                        status = ConnectionState.Pending.toString(),
                        deviceType = "Gateway",
                    )
                )
                // Stream handling has its own try, so a failure here does not stop the gateway
                // check at the end.
                try {
                    val streamDevices = account.getStreamDevices()
                    if (streamDevices.isNotEmpty()
                    ) {
                        // The self-install card is added when at least one stream device has no
                        // MAC, except for WIFI7_ONU users; otherwise it is removed. With no stream
                        // devices at all, the cards are left as they are.
                        if (streamDevices.filter { it.deviceMac.isNullOrEmpty() }.isNotEmpty()
                            && AppState.userDeviceType != UserDeviceType.WIFI7_ONU
                        ) {
                            db.insertlistSpotLightCards(
                                listOf(SpotLightUtil.getOptimumStreamCard()),
                                CardType.SELF_INSTALL
                            )
                        } else {
                            deleteSpotlightSelfInstall()
                        }
                    }
                    // Each stream device gets an Offline row; a missing MAC or serial is stored as
                    // an empty string.
                    for (model in streamDevices) {
                        db.insertRouter(
                            RouterDetail(
                                deviceMac = model.deviceMac?.lowercase(Locale.US) ?: "",
                                cmaDisplayName = model.longDesc,
                                cmaEquipmentType = "Stream",
                                deviceSerial = model.deviceSerial ?: "",
                                status = ConnectionState.Offline.toString(),
                                deviceType = "Stream",
                                cmaCategory = "Internet Device",
                                cmaDevType = "Stream",
                            )
                        )
                    }
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
                // Reached only on the success path with data; the check uses the same
                // AppState.deviceModel the rows above were built from.
                getOperationStatus(AppState.deviceModel)
                return myAccount
            }
            else -> {
                LoadingProgressStore.instance.updateProgress("ops", "done")
                return myAccount

            }
        }
    }

    /**
     * Fetches the gateway status and maps the raw value to a ConnectionState (GPON reads
     * operationalStatus, others the cable modem cmStatus), then publishes it to
     * AppState.wifiStatus. It then branches: Online loads topology and related data, while Offline
     * and Failed hand off to router helpers. Every run that gets non-null status data ends with
     * the node fetch.
     */
    suspend fun getOperationStatus(deviceModel: DeviceModel) {
        CMAAnalytics.logEvent(
            "AppLoadingUseCase",
            "getOperationStatus:$deviceModel"
        )
        // Without a gateway MAC there is nothing to query, so progress completes at once and no
        // coroutine is started.
        if (deviceModel.deviceMac.isNullOrEmpty()) {
            LoadingProgressStore.instance.updateProgress("ops", "done")
            return
        }

        // Runs in the background; the caller does not wait for the gateway status.
        CoroutineScope(Dispatchers.IO).launch {
            // A missing MAC or device type is sent as an empty string.
            val operationalResponse = wifiRepository.getOperationalStatus(
                deviceModel.deviceMac ?: "",
                deviceModel.deviceType ?: ""
            )
            // The error branch does not return: it sets Failed and may store a fallback row, then
            // still reaches the report and the null-data check below.
            if (operationalResponse is Resource.Error) {
                LoadingProgressStore.instance.updateProgress("ops", "done")
                CMAAnalytics.logEvent(
                    tag,
                    "getOperationStatus: error"
                )
                AppState.wifiStatus.value =
                    ConnectionState.Failed
                withContext(Dispatchers.IO) {
                    // A gateway row with the 2.4 GHz network name is written only when wlanDetail is
                    // already known (the router table keeps no passphrase or security type).
                    // Without it, nothing is stored for the failed request.
                    AppState.wlanDetail.value?.let { gateway ->
                        db.insertRouter(
                            RouterDetail(
                                deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                                cmaDisplayName = AppState.deviceModel.cmaDisplayName,
                                deviceSerial = AppState.deviceModel.deviceSerial ?: "",
                                opsStatus = "-1",
                                status = ConnectionState.Offline.toString(),
                                connType = "2g",
                                friendlyName = gateway.ssid2g,
                                deviceType = "Gateway",
                                cmaCategory = ""
                            )
                        )
                    }
                }
            }
            // Runs for any result whose response is non-null, not only for Resource.Error.
            operationalResponse.response?.let{response ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        response,
                        "WIFI HOME",
                        "Wifi Section",
                        "",
                        true,
                        operationalResponse.message?:""
                    )
                )
            }
            val operationalStatus = operationalResponse.data
            // Missing status data ends the check; when the error path above set Failed, the
            // network spotlight card is removed as well.
            if (operationalStatus == null) {
                LoadingProgressStore.instance.updateProgress("ops", "done")
                if(AppState.wifiStatus.value == ConnectionState.Failed){
                    deleteSpotlightNetwork()
                }
                return@launch
            }
            CMAAnalytics.logEvent(
                tag,
                "getOperationStatus-success:${operationalStatus}"
            )
            // The raw status is published before it is mapped, so readers see it even if the
            // mapping yields an unlisted state.
            AppState.operationalStatusResponse.value = operationalStatus

            // Logs the state as it was before the mapping below, since wifiStatus is assigned only
            // afterwards.
            Logger.log(AppState.wifiStatus.value.toString())

            // GPON detection here ignores case, unlike the equipment check in loadAccount.
            // Example: accesstech "GPON" reads operationalStatus, while a cable gateway with a
            // null cm or cmtsInfo passes null to getGatewayStatus.
            val state = if (deviceModel.accesstech.equals("gpon", true)) {
                WiFiUtils().getGatewayStatus(operationalStatus.operationalStatus)
            } else {
                WiFiUtils().getGatewayStatus(operationalStatus.cm?.cmtsInfo?.cmStatus)
            }

            AppState.wifiStatus.value = state
            CMAAnalytics.logEvent(
                tag,
                "getOperationStatus-success:status:${state}"
            )
            when (state) {
                ConnectionState.Online -> {
                    LoadingProgressStore.instance.updateProgress("ops", "done")
                    // A device type of "cm" (any case) stores the gateway as Online and stops
                    // there; any other type is stored as Pending and goes on to the topology,
                    // pause and client usage requests.
                    if (deviceModel.deviceType.equals("cm", true)) {
                        db.insertRouter(
                            RouterDetail(
                                deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                                cmaDisplayName = "Gateway",
                                status = ConnectionState.Online.toString(),
                                opsStatus = state.toString(),
                                deviceType = "Gateway",
                            )
                        )
                        LoadingProgressStore.instance.updateProgress("ops", "done")
                    } else {
                        db.insertRouter(
                            RouterDetail(
                                deviceMac = AppState.deviceModel.deviceMac!!.lowercase(Locale.US),
                                cmaDisplayName = "Gateway",
                                status = ConnectionState.Pending.toString(),
                                opsStatus = state.toString(),
                                deviceType = "Gateway",
                            )
                        )

                        CMAAnalytics.logEvent(
                            tag,
                            "liveTopology-init"
                        )
                        // The call is awaited, so the pause request below runs only after topology
                        // returns.
                        val response: Resource<*> = wifiRepository.getLiveTopology(
                            deviceModel.deviceMac ?: "",
                            deviceModel.deviceType ?: "",
                            gatewayStatus = state.toString()
                        ) { }
                        CMAAnalytics.logEvent(
                            tag,
                            "liveTopology-done"
                        )
                        if (response is Resource.Success) {
                            // Internet pause is fetched only after a successful topology call, and
                            // only when WiFiUtils reports pause support.
                            if (WiFiUtils().isPauseSupported()) {
                                getInternetPause()
                            }
                        } else if (response is Resource.Error) {
                            response.response?.let{errorResponse ->
                                clientErrorRepository.logClientError(
                                    ClientErrorReportingHelper.generateClientErrorRequest(
                                        errorResponse,
                                        "WIFI HOME",
                                        "Wifi Section",
                                        "",
                                        true,
                                        response.message?:""
                                    )
                                )
                            }
                        }
                        // Client usage is requested whatever the topology result was, when device
                        // management is supported; its errors are reported under "PROFILES".
                        if (WiFiUtils().isDeviceManagementSupported())
                            wifiRepository.getClientUsage(
                                deviceModel.deviceMac ?: "",
                                deviceModel.deviceType ?: ""
                            ).let {
                                if(it is Resource.Error){
                                    it.response?.let{response ->
                                        clientErrorRepository.logClientError(
                                            ClientErrorReportingHelper.generateClientErrorRequest(
                                                response,
                                                "PROFILES",
                                                "Client Usage",
                                                "",
                                                true,
                                                it.message?:""
                                            )
                                        )
                                    }
                                }
                            }
                    }
                }
                // Offline: the network spotlight card is rebuilt from the device model and the
                // gateway row is stored as Offline. Failed: the card is removed and the gateway row
                // is stored as Failed. Both mark "ops" done (insertDeviceRouter /
                // insertSessionRouter).
                ConnectionState.Offline -> {
                    withContext(Dispatchers.IO) {
                        insertDeviceRouter(deviceModel, state)
                    }
                }
                ConnectionState.Failed -> {
                    withContext(Dispatchers.IO) {
                        insertSessionRouter(state)
                    }
                }
                else -> { }
            }
            // Reached after every non-null status, including Offline, Failed and unlisted states;
            // invokeGetAllNodes may still skip the request.
            invokeGetAllNodes(deviceModel.deviceMac ?: "")
        }
    }

    /**
     * Removes only NETWORK cards; the SELF_INSTALL card set by loadAccount is left in place.
     */
    private suspend fun deleteSpotlightNetwork() {
        CMAAnalytics.logEvent(
            tag,
            "deleteSpotlightNetwork"
        )
        withContext(Dispatchers.IO) {
            db.deleteSpotLightCardByType(CardType.NETWORK)
        }
    }

    /**
     * Removes only SELF_INSTALL cards, on the IO dispatcher.
     */
    private suspend fun deleteSpotlightSelfInstall() {
        CMAAnalytics.logEvent(
            tag,
            "deleteSpotlightSelfInstall"
        )
        withContext(Dispatchers.IO) {
            db.deleteSpotLightCardByType(CardType.SELF_INSTALL)
        }
    }

    /**
     * Order matters: the gateway info fetch first refreshes AppState.wlanDetail (skipped for
     * BYOM), then existing NETWORK cards are removed before the card built from deviceModel is
     * inserted.
     */
    private suspend fun createSpotlight(deviceModel: DeviceModel) {
        CMAAnalytics.logEvent(
            tag,
            "createSpotlight"
        )
        if (AppState.userDeviceType != UserDeviceType.BYOM) {
            getOfflineGatewayInfo()
        }
        deleteSpotlightNetwork()
        db.insertlistSpotLightCards(listOf(deviceModel.toSpotlightCard()), CardType.NETWORK)
    }

    /**
     * Offline gateway (insertDeviceRouter): the network spotlight card is rebuilt from
     * [deviceModel] before the gateway row is stored, as WifiStatusManager does for Offline.
     */
    internal suspend fun prepareDeviceRouter(deviceModel: DeviceModel) {
        // Delegates entirely to createSpotlight; no router row is written here.
        createSpotlight(deviceModel)
    }

    /**
     * Failed gateway (insertSessionRouter): the network spotlight card is removed before the
     * gateway row is stored, as WifiStatusManager does for Failed.
     */
    internal suspend fun prepareSessionRouter() {
        // Delegates entirely to deleteSpotlightNetwork; no router row is written here.
        deleteSpotlightNetwork()
    }

    /**
     * Passes both arguments to the repository and returns its result unchanged; errors are logged
     * to analytics and, when a response exists, reported under "WHATS NEW" with section
     * "updatesettings".
     */
    suspend fun updateSettings(adobeObjectString: String, requestBody: RequestBody): Resource<*> {
        CMAAnalytics.logEvent(
            tag,
            "updatesettings-execute"
        )
        val response = repository.updateSettings(adobeObjectString, requestBody)
        if (response is Resource.Error) {
            CMAAnalytics.logError(tag, "updateSettings ${response.response}")
            response.response?.let{errorResponse ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        errorResponse,
                        "WHATS NEW",
                        "updatesettings",
                        "",
                        true,
                        response.message?:""
                    )
                )
            }
        }
        return response
    }

    /**
     * Returns the repository result unchanged; errors are logged to analytics and, when a response
     * exists, reported under "APP LOADING" with section "getsettings".
     */
    suspend fun getSettings(): Resource<*> {
        CMAAnalytics.logEvent(
            tag,
            "getsettings-execute"
        )
        Logger.tag("Whatsnew").debug("getsettings-execute")
        val response = repository.getSettings()
        if(response is Resource.Error){
            CMAAnalytics.logError(tag, "getsettings ${response.response}")
            response.response?.let{errorResponse ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        errorResponse,
                        "APP LOADING",
                        "getsettings",
                        "",
                        true,
                        response.message?:""
                    )
                )
            }
        }
        return response
    }

    /**
     * The username is encrypted before it is logged; if reading or encrypting throws, or
     * encryption returns null, an empty username is logged instead. The device ID is read outside
     * the try, so a failure there propagates to registerDevice.
     */
    private suspend fun logCrashlyticsInfo() {
        CMAAnalytics.logEvent("AppLoadingUseCase", "logCrashlyticsInfo")
        try {
            val uid = CryptoUtils.encrypt(preferenceStorage.userName.first())
            CMAAnalytics.logUsername(uid ?: "")
        } catch (e: Exception) {
            CMAAnalytics.logException(e)
            CMAAnalytics.logUsername("")
        }
        CMAAnalytics.logDeviceIdentifier(preferenceStorage.deviceId.first())
    }

    /**
     * Logs the identifiers and clears the loading-fail flag before the network call, and returns
     * the registration result unchanged; logEventName is only used as a field of the error report.
     */
    suspend fun registerDevice(logEventName: String): Resource<*> {
        logCrashlyticsInfo()
        CMAAnalytics.logEvent("AppLoadingUseCase", "execute")
        AppState.isLoadingScreenFail = false
        // Update the registration when a device ID is stored, otherwise register the device.
        val deviceId = preferenceStorage.deviceId.first()
        val deviceRequest = DeviceUtil.getDeviceRequest()
        val response =
            if (deviceId.isNotEmpty())
                repository.deviceRegistrationUpdate(deviceId, deviceRequest)
            else
                repository.deviceInitRegistration(deviceRequest)
        if(response is Resource.Error){
            response.response?.let{errorResponse ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        errorResponse,
                        "APP LOADING",
                        "",
                        logEventName,
                        true,
                        response.message?:""
                    )
                )
            }
        }
        return response
    }

    /**
     * Sends whether an icon pack already exists; on a successful response the old icons are
     * removed before the new file is written to filesDir under IconUtil's file name. An
     * unsuccessful response leaves the existing icons in place and returns false.
     */
    suspend fun getDeviceIcon(context: Context): Boolean {
        CMAAnalytics.logEvent(
            tag,
            "getDeviceIcon"
        )
        val iconExists = IconUtil().checkIconExist(context)

        val response =
            repository.getDeviceIcon(IconUtil().getImageType(), iconExists)
        if (response.isSuccessful) {
            if (iconExists) IconUtil().cleanIcons(context)
            val newFile =
                File(context.filesDir.toString() + File.separator + IconUtil().getIconsFileName())
            IconUtil().writeFileToDisk(response, newFile)
        }
        return response.isSuccessful
    }

    /**
     * Runs only for AOR devices or accounts with stream. Example: a BYOM account without stream
     * returns at once, while any AOR account, or any account with hasStream, queries nodes for the
     * MAC. Only errors are reported; a successful result is not used here.
     */
    private suspend fun invokeGetAllNodes(deviceMacAddress: String) {
        if (AppState.userDeviceType != UserDeviceType.AOR && !AppState.accountInfo.hasStream) {
            return
        }

        CMAAnalytics.logEvent(
            tag,
            "invokeGetAllNodes-init"
        )
        val allNodes = lightspeedRepository.getAllNodes(deviceMacAddress)
        CMAAnalytics.logEvent(
            tag,
            "invokeGetAllNodes-done"
        )
        when (allNodes) {
            is Resource.Error -> {
                allNodes.response?.let{response ->
                    clientErrorRepository.logClientError(
                        ClientErrorReportingHelper.generateClientErrorRequest(
                            response,
                            "PROFILES",
                            "Profile Devices",
                            "",
                            true,
                            allNodes.message?:""
                        )
                    )
                }
            }
            else -> {}
        }
    }
    /**
     * Start of app loading: downloads the device icon pack when the server has a newer one.
     */
    suspend fun initialize(context: Context) {
        // The Boolean result is ignored, so a failed icon download does not stop initialization.
        getDeviceIcon(context)
    }

    /**
     * After the account has loaded: the gateway's nodes and the internet pause state.
     */
    suspend fun fetchAccountDetails(accountName: String) {
        // accountName is used only in the analytics event; nodes are fetched for the gateway MAC
        // in AppState (empty when unknown) before the pause state.
        CMAAnalytics.logEvent(tag, "fetchAccountDetails $accountName")
        invokeGetAllNodes(AppState.deviceModel.deviceMac ?: "")
        getInternetPause()
    }

    suspend fun insertSessionDevice(extenderSettingInfoModel: ExtenderInfo) {
        // Nothing is returned to the caller and no client error is reported here.
        repository.updateSettingsForExtender(extenderSettingInfoModel)
    }


    /**
     * Records a progress trail in the API error table: "in_progress" before the call, then "error"
     * or "success". Any result that is not Resource.Error counts as "success", and the result is
     * returned unchanged.
     */
    suspend fun getProfile(): Resource<*> {
        CMAAnalytics.logEvent(
            "AppLoadingUseCase",
            "getProfile"
        )
        logApiError("get_profiles", "in_progress")
        val profileList = lightspeedRepository.getProfile()
        when (profileList) {
            is Resource.Error -> {
                logApiError("get_profiles", "error")
                profileList.response?.let{response ->
                    clientErrorRepository.logClientError(
                        ClientErrorReportingHelper.generateClientErrorRequest(
                            response,
                            "HOME",
                            "Profile Section",
                            "",
                            true,
                            profileList.message?:""
                        )
                    )
                }
            }
            else -> logApiError("get_profiles", "success")
        }
        return profileList
    }

    /**
     * Refreshes AppState.wlanDetail from the gateway info unless the payload's error field
     * converts to 1. Example: an error of null or 0 updates the detail, while 1 keeps the previous
     * value. Exceptions from the check or the mapping are logged and leave wlanDetail as it was.
     */
    private suspend fun getOfflineGatewayInfo() {
        CMAAnalytics.logEvent(
            tag,
            "getOfflineGatewayInfo"
        )
        val response =
            wifiRepository.getGatewayInfo(
                AppState.deviceModel.deviceMac ?: "",
                AppState.deviceModel.deviceType ?: "",
                -1
            )
        when (response) {
            is Resource.Success -> {
                try {
                    response.data?.let { gatewayInfo ->
                        if (gatewayInfo.error == null || gatewayInfo.error.toInt() != 1) {
                            try {
                                AppState.wlanDetail.value = gatewayInfo.toWlanDetail()
                                Logger.tag("SpotLight")
                                    .info("SSID:%s", AppState.wlanDetail.value?.ssid2g)
                            } catch (e: Exception) {
                                CMAAnalytics.logException(e)
                            }
                        }
                    }
                } catch (e: Exception) {
                    CMAAnalytics.logException(e)
                }
            }
            is Resource.Error -> {
                response.response?.let{errorResponse ->
                    clientErrorRepository.logClientError(
                        ClientErrorReportingHelper.generateClientErrorRequest(
                            errorResponse,
                            "HOME",
                            "Spotlight",
                            "",
                            true,
                            response.message?:""
                        )
                    )
                }
            }
            else -> {}
        }
    }

    /**
     * Nothing is returned; only errors with a response are reported, and unlike the other reports
     * here no error message is passed to the report builder.
     */
    suspend fun getInternetPause(){
        CMAAnalytics.logEvent(
            tag,
            "getInternetPause"
        )
        val pauseResponse = internetPauseRepository.getInternetPause()
        if (pauseResponse is Resource.Error) {
            pauseResponse.response?.let{response ->
                clientErrorRepository.logClientError(
                    ClientErrorReportingHelper.generateClientErrorRequest(
                        response,
                        "APP LOADING",
                        "",
                        "",
                        true
                    )
                )
            }
        }
    }

    /**
     * getProfile also uses it for in-progress and success entries; each call inserts a row with
     * the API name, the current UTC time in milliseconds and the status text.
     */
    suspend fun logApiError(apiName: String, errorLog: String) {
        withContext(Dispatchers.IO) {
            db.insertApiError(
                ApiError(
                    apiName,
                    DateNTimeUtil.getCurrentUTCTimeInMills(),
                    errorLog,
                )
            )
        }
    }

    /**
     * Sends a fixed metric named "login_technical_difficulties"; nothing is returned and no error
     * is reported.
     */
    suspend fun logClientMetricLoginDifficulties() {
        clientErrorRepository.logClientMetric(
            ClientMetricRequest(
                0,
                "login_technical_difficulties",
            )
        )
    }
    /**
     * Puts the cached account back into AppState (the account info and, through toAccountInfo, the gateway device)
     * when this process has not loaded it yet, so that callers can read AppState.deviceModel.
     */
    suspend fun loadAppState() {
        // Returns early when a gateway MAC is already in memory, and also when no account is
        // cached.
        if (!AppState.deviceModel.deviceMac.isNullOrEmpty()) return
        val account = withContext(Dispatchers.IO) { db.getAccount() } ?: return
        // Only AppState.accountInfo is assigned here.
        AppState.accountInfo = account.toAccountInfo()
    }

    enum class LoadingStep {
        NOT_STARTED,
        STARTED,
        ALMOST_DONE,
        DONE,
    }
}
