package xtend

import android.app.Application
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.auth.usecase.AppRatingManager
import app.auth.usecase.AppReviewManager
import app.extender.ExtenderUseCase
import app.extender.ExtenderUseCase.WifiType
import app.navigation.NavRoute
import app.restart2.ConnectionStatus
import app.restart2.ContactScreenType
import app.restart2.DeviceInfo
import app.ui.ApiResult
import app.ui.ApiState
import app.ui.UiEvent
import com.zentano.cma.R
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.data.local.DbDataStore
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.Resource
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_myaccount.data.model.xtend.XtendScreenState
import com.zentano.cma.feature_mywifi.data.model.livetopology.formatMac
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

/**
 * Drives the extender (Xtend) install screens: which texts and images each step shows, the Wi-Fi
 * type of the gateway, turning WPS on at the gateway, waiting for the new extender to join, the
 * rename and the app review on success.
 */
@HiltViewModel
class ExtendViewModel @Inject constructor(
    application: Application,
    val extendUseCase: ExtenderUseCase,
    private val dbDataStore: DbDataStore,
    private val appReviewManager: AppReviewManager,
    private val appRatingManager: AppRatingManager,
) : ScopedViewModel(application) {

    /** One step of the install flow; refreshXtendScreen loads its texts and image. */
    enum class XtendScreenType {
        TAKE_OUT_EXTEND,
        XTEND_HALFWAY_FIRST_SECOND_XTEND,
        YOUR_SMART_WIFI_WORKS_BEST,
        IF_YOUR_HOME_HAS_MORE_FLOOR,
        PLACE_IT_OFF_THE_GROUND,
        PHONE_NOT_CONNECTED_TO_HOME_WIFI_NETWORK,
        PLUG_IN_YOUR_XTEND,
        CHECK_LIGHTS_ON_XTEND,
        UNABLE_TO_SEE_CORRECT_LIGHT_FIRST,
        XTEND_FIVE_UNABLE_TO_SEE_CORRECT_LIGHT_PATTERN_FIRST,
        NOW_LETS_PAIR_THE_XTEND,
        WPS_BUTTON_ON_XTEND,
        WAIT_FOR_PAIRING_TO_COMPLETE,
        EXTENDER_IS_NOW_PAIRED,
        GATEWAY_IS_NOT_IN_PARING_MODE,
        GO_TO_GATEWAY,
        PRESS_WPS_BUTTON_ON_THE_GATEWAY,
        PRESS_WPS_BUTTON_ON_THE_EXTENDER,
        XTEND_FIVE_PAIRING_FAILS_FIRST_TIME,
        CONTACT_SUPPORT_SCREEN,
        TROUBLESHOOT_EXTENDER,
        RENAME_XTEND,
        XTEND_SUCCESS,
    }

    val logTag = "ExtendViewModel"

    /** Texts (resource ids) and images of the step last loaded by refreshXtendScreen. */
    var screenState by mutableStateOf(XtendScreenState())
        private set

    /** Analytics screen name of the loaded step, for the gateway's Wi-Fi generation. */
    var analyticsScreenKey: String = ""
        private set

    var wifiType by mutableStateOf(AppState.smartWIFIType)
        private set

    var is6EDevice by mutableStateOf(WiFiUtils().is6EDevice())
        private set

    /** True while no extender is online yet, so the one being installed is the first. */
    var secondXtend by mutableStateOf<Boolean?>(null)
        private set

    /** The extender picture the start screen shows. */
    val extendImage = mutableIntStateOf(extenderImage())

    /** The troubleshoot case this extender flow runs for; Unknown when it is a plain install. */
    var troubleShootData: DeviceInfo = DeviceInfo()

    /** Set once the gateway accepted the WPS request. */
    var wpsEnabled = false
        private set

    /** Loading flag of the WPS request, shown as a bottom sheet while it runs. */
    val wpsLoadingStateFlow: MutableState<ApiState> = mutableStateOf(ApiState())

    /** Progress of the wait for the new extender to join the gateway. */
    val apiState: MutableState<ApiState> = mutableStateOf(ApiState())

    /** Support phone number for the region, dialed from the contact screen. */
    var customerSupportOption: String = ""
        private set

    /** Page where an extender that is not needed can be returned, by region. */
    var returnOption: String = ""
        private set

    /** The name the user typed for the new extender. */
    var roomOptions: String = ""
        private set

    private var chatIntent: String = ""

    /** In a troubleshoot flow: whether more than one extender needs a new spot. */
    private var extenderMoreThanOne = false

    private val navigationChannel = Channel<UiEvent>()
    val navigationFlow: Flow<UiEvent> = navigationChannel.receiveAsFlow()

    /** Results of the WPS request and the pairing wait (ApiResult), and UiEvent.Logout for the review. */
    val refreshChannel = Channel<Any>()
    val eventFlow: Flow<Any> = refreshChannel.receiveAsFlow()

    /** True once the app-review countdown for the shown screen has run out. */
    val appReviewState: MutableStateFlow<Boolean> = appReviewManager.getRatingCondition()

    @JvmName("assignTroubleShootData")
    fun setTroubleShootData(data: DeviceInfo) {
        troubleShootData = data
    }

    fun setTroubleshootMode(moreThanOne: Boolean) {
        extenderMoreThanOne = moreThanOne
    }

    fun setChatIntent(chatIntent: String) {
        this.chatIntent = chatIntent
    }

    /** Reads the gateway's Wi-Fi generation and whether the equipment is a 6E model. */
    fun updateSmartWifiType() {
        getUiScope().launch {
            val type = extendUseCase.getGatewayWifiType()
            // whether the phone is on the home network decides the placement path (XtendHalfwayScreen)
            ipDetailsFetch(this@ExtendViewModel)
            AppState.smartWIFIType = type
            wifiType = type
            is6EDevice = WiFiUtils().is6EDevice(extendUseCase.getEquipmentType())
            extendImage.intValue = extenderImage()
            CMAAnalytics.logEvent(logTag, "updateSmartWifiType $type 6E:$is6EDevice")
        }
    }

    /** Follows the online extenders, to tell a first extender from an additional one. */
    fun collectDeviceChanges() {
        getUiScope().launch {
            dbDataStore.getOnlineExtenders().collect { extenders ->
                secondXtend = extenders.isEmpty()
            }
        }
    }

    fun refreshXtendScreen(type: XtendScreenType) {
        CMAAnalytics.logEvent(logTag, "refreshXtendScreen $type")
        val extender = extenderImage()
        screenState = when (type) {
            XtendScreenType.TAKE_OUT_EXTEND -> XtendScreenState(
                header = R.string.xtend_take_out_header, actionText1 = R.string.lets_do_it,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.XTEND_HALFWAY_FIRST_SECOND_XTEND -> {
                getUiScope().launch { secondXtend = extendUseCase.isExtenderListEmpty() }
                XtendScreenState(
                    header = R.string.xtend_halfway_header, actionText1 = R.string.lets_do_it,
                    dynamicImage = R.drawable.img_good_spot, isAnimation = false
                )
            }
            XtendScreenType.YOUR_SMART_WIFI_WORKS_BEST -> XtendScreenState(
                header = R.string.xtend_smart_wifi_best_header, actionText1 = R.string.lets_do_it,
                dynamicImage = R.drawable.improve_wifi_animation, isAnimation = false
            )
            XtendScreenType.IF_YOUR_HOME_HAS_MORE_FLOOR -> XtendScreenState(
                header = R.string.xtend_more_floor_header, actionText1 = R.string.lets_do_it,
                dynamicImage = R.drawable.optimize_wifi_extended, isAnimation = false
            )
            XtendScreenType.PLACE_IT_OFF_THE_GROUND -> XtendScreenState(
                header = R.string.xtend_off_ground_header, actionText1 = R.string.lets_do_it,
                dynamicImage = R.drawable.img_good_spot, isAnimation = false
            )
            XtendScreenType.PHONE_NOT_CONNECTED_TO_HOME_WIFI_NETWORK -> XtendScreenState(
                header = R.string.xtend_phone_not_connected_header,
                actionText1 = R.string.xtend_phone_not_connected_skip,
                actionText2 = R.string.xtend_phone_not_connected_connected,
                dynamicImage = R.drawable.img_optimum_gateway, isAnimation = false
            )
            XtendScreenType.PLUG_IN_YOUR_XTEND -> XtendScreenState(
                header = R.string.xtend_plug_in_header, actionText1 = R.string.lets_do_it,
                dynamicImage = if (is6EDevice) R.drawable.ic_extender_wplug3e else R.drawable.ic_extender_wplug3,
                isAnimation = false
            )
            XtendScreenType.CHECK_LIGHTS_ON_XTEND -> XtendScreenState(
                header = R.string.xtend_check_lights_header,
                actionText1 = R.string.button_extend_screen_8,
                actionText2 = if (is6EDevice) R.string.button_extend_screen_9_new else R.string.button_extend_screen_9,
                dynamicImage = extender, isAnimation = false, isAnimation1 = false
            )
            XtendScreenType.UNABLE_TO_SEE_CORRECT_LIGHT_FIRST -> XtendScreenState(
                header = R.string.xtend_unable_light_header, actionText1 = R.string.try_again,
                actionText2 = R.string.xtend_power_light_missing, dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.XTEND_FIVE_UNABLE_TO_SEE_CORRECT_LIGHT_PATTERN_FIRST -> XtendScreenState(
                header = R.string.xtend_power_cycle_header, actionText1 = R.string.lets_do_it,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.NOW_LETS_PAIR_THE_XTEND -> XtendScreenState(
                header = R.string.xtend_lets_pair_header, actionText1 = R.string.lets_do_it,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.WPS_BUTTON_ON_XTEND -> XtendScreenState(
                header = R.string.xtend_wps_extender_header, actionText1 = R.string.xtend_pressed_it,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.WAIT_FOR_PAIRING_TO_COMPLETE -> {
                waitForPairing()
                XtendScreenState(
                    header = R.string.xtend_wait_pairing_header, actionText1 = R.string.common_cancel,
                    actionText2 = R.string.xtend_light_is_solid, dynamicImage = extender, isAnimation = false
                )
            }
            XtendScreenType.EXTENDER_IS_NOW_PAIRED -> XtendScreenState(
                header = R.string.xtend_paired_header, actionText1 = R.string.btn_next,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.GATEWAY_IS_NOT_IN_PARING_MODE -> XtendScreenState(
                header = R.string.xtend_gateway_not_pairing_header,
                contentText = R.string.xtend_gateway_not_pairing_content,
                actionText1 = R.string.xtend_at_my_gateway,
                dynamicImage = R.drawable.img_optimum_gateway, isAnimation = false
            )
            XtendScreenType.GO_TO_GATEWAY -> XtendScreenState(
                header = R.string.xtend_go_to_gateway_header, contentText = R.string.go_to_your_gateway_desc,
                actionText1 = R.string.xtend_at_my_gateway,
                dynamicImage = R.drawable.img_optimum_gateway, isAnimation = false
            )
            XtendScreenType.PRESS_WPS_BUTTON_ON_THE_GATEWAY -> XtendScreenState(
                header = R.string.xtend_press_gateway_wps_header, actionText1 = R.string.xtend_pressed_gateway_wps,
                dynamicImage = R.drawable.img_optimum_gateway, isAnimation = false
            )
            XtendScreenType.PRESS_WPS_BUTTON_ON_THE_EXTENDER -> XtendScreenState(
                header = R.string.xtend_press_extender_wps_header, actionText1 = R.string.xtend_pressed_it,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.XTEND_FIVE_PAIRING_FAILS_FIRST_TIME -> XtendScreenState(
                header = R.string.xtend_pair_fail_header, actionText1 = R.string.try_again,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.CONTACT_SUPPORT_SCREEN -> {
                loadRegionOptions()
                XtendScreenState(
                    header = R.string.xtend_contact_header, contentText = R.string.xtend_contact_content,
                    dynamicImage = R.drawable.question_mark, isAnimation = false
                )
            }
            XtendScreenType.TROUBLESHOOT_EXTENDER -> XtendScreenState(
                header = if (extenderMoreThanOne) R.string.xtend_troubleshoot_header_multiple else R.string.xtend_troubleshoot_header,
                actionText1 = R.string.lets_do_it,
                dynamicImage = R.drawable.img_good_spot, isAnimation = false
            )
            XtendScreenType.RENAME_XTEND -> XtendScreenState(
                header = R.string.rename_xtend_title, actionText1 = R.string.done,
                dynamicImage = extender, isAnimation = false
            )
            XtendScreenType.XTEND_SUCCESS -> XtendScreenState(
                header = R.string.xtend_success_header, actionText1 = R.string.done,
                noteText = R.string.xtend_success_note, dynamicImage = extender, isAnimation = false
            )
        }
        analyticsScreenKey = analyticsNameFor(type)
    }

    /**
     * The cancel route of a troubleshoot flow that went through the extender steps: the cancel
     * screen, told where the flow came from.
     */
    fun buildScreenUrl(): String {
        val screenType = when (troubleShootData.connectionStatus) {
            is ConnectionStatus.ExtenderSetup -> ContactScreenType.SET_UP_EXTENDER_SCREEN
            is ConnectionStatus.Connected, ConnectionStatus.Disconnected, ConnectionStatus.Unavailable,
            ConnectionStatus.Home, ConnectionStatus.HomeAlert, ConnectionStatus.HomeCard -> ContactScreenType.HOME_SCREEN
            is ConnectionStatus.Extender, ConnectionStatus.Standby, ConnectionStatus.WifiDetail,
            ConnectionStatus.WifiDetailAlert -> ContactScreenType.WIFI_DETAIL_SCREEN
            else -> ContactScreenType.WIFI_HOME_SCREEN
        }
        return NavRoute.ToTroubleshootCancelScreen.route + "/" + screenType
    }

    fun resetWpsLoadingState() {
        wpsLoadingStateFlow.value = ApiState()
    }

    /**
     * Asks the gateway (through the cloud gateway API) to open WPS. On success the flow goes on to
     * pressing WPS on the extender; when the gateway refuses, to the manual steps at the gateway.
     */
    fun onEnableWpsEvent(event: WpsButtonState) {
        when (event) {
            WpsButtonState.EnableWPSButton -> {
                wpsLoadingStateFlow.value = ApiState(isLoading = true)
                getUiScope().launch {
                    val result = extendUseCase.enableWps(
                        AppState.deviceModel.deviceMac ?: "", AppState.deviceModel.deviceType ?: ""
                    )
                    wpsLoadingStateFlow.value = ApiState()
                    if (result is Resource.Success) {
                        CMAAnalytics.logEvent(logTag, "enableWps success ${result.data}")
                        wpsEnabled = true
                        refreshChannel.send(ApiResult.Cancelled)
                        navigationChannel.send(UiEvent.NavigateTo(NavRoute.NowLetsPairTheXtendScreenToWpsXtendScreen.route))
                    } else {
                        CMAAnalytics.logEvent(logTag, "enableWps failed ${result.message}")
                        AppState.isManualPairingWPSFail = true
                        refreshChannel.send(ApiResult.Empty)
                        navigationChannel.send(UiEvent.NavigateTo(NavRoute.NowLetsPairTheXtendScreenToGotoGatewayXtendScreen.route))
                    }
                }
            }
        }
    }

    /**
     * Polls the live topology every 5 seconds, up to 2 minutes, for an extender that was not online
     * before. When it joins, its MAC is kept for the rename and the install card is removed.
     */
    private fun waitForPairing() {
        apiState.value = ApiState(isLoading = true)
        getUiScope().launch {
            // A new install (plug-in straight to this wait) has not opened WPS at the gateway yet:
            // it is opened here; when the gateway refuses, the manual steps at the gateway follow.
            if (troubleShootData.connectionStatus is ConnectionStatus.ExtenderSetup && !wpsEnabled) {
                val wps = withContext(Dispatchers.IO) { // the session id is read from the database
                    extendUseCase.enableWps(AppState.deviceModel.deviceMac ?: "", AppState.deviceModel.deviceType ?: "")
                }
                wpsEnabled = wps is Resource.Success
                if (!wpsEnabled) {
                    CMAAnalytics.logEvent(logTag, "enableWps failed ${wps.message}")
                    AppState.isManualPairingWPSFail = true
                    apiState.value = ApiState(isSaveFailed = true)
                    navigationChannel.send(UiEvent.NavigateTo(NavRoute.NowLetsPairTheXtendScreenToGotoGatewayXtendScreen.route))
                    return@launch
                }
            }
            val before = dbDataStore.getOnlineExtenders().first().map { (it.deviceMac ?: "").formatMac() }
            var joined: String? = null
            repeat(24) {
                if (joined != null) return@repeat
                val topology = extendUseCase.getLiveTopology("Extender install")
                joined = topology.data?.extenderStatus?.nodes?.firstOrNull { node ->
                    node.deviceMac.formatMac() !in before &&
                        (node.status == "Online" || node.status == "Weak Signal")
                }?.deviceMac
                if (joined == null) delay(5000)
            }
            val mac = joined
            if (mac != null) {
                CMAAnalytics.logEvent(logTag, "extender paired $mac")
                AppState.mac = mac
                extendUseCase.deleteExtenderInstallCard()
                apiState.value = ApiState(isSaveSuccess = true)
                refreshChannel.send(ApiResult.Cancelled)
            } else {
                CMAAnalytics.logEvent(logTag, "extender did not pair")
                apiState.value = ApiState(isSaveFailed = true)
            }
        }
    }

    /**
     * In a troubleshoot flow, the extender that was moved or re-paired is checked again: back
     * online goes to the troubleshoot success screen, otherwise to contact support.
     */
    fun startTroubleshooting() {
        // A new install goes on to the paired screen once its extender joined the network.
        if (troubleShootData.connectionStatus is ConnectionStatus.ExtenderSetup && apiState.value.isSaveSuccess) {
            getUiScope().launch {
                navigationChannel.send(UiEvent.NavigateTo(NavRoute.WaitForPairingToCompleteScreenToXtendIsNowPairedScreen.route + "/" + AppState.mac))
            }
            return
        }
        getUiScope().launch {
            val topology = extendUseCase.getLiveTopology("Troubleshooting")
            val macs = troubleShootData.macAddress.split(",").map { it.trim().formatMac() }
            val online = topology.data?.extenderStatus?.nodes?.any { node ->
                node.deviceMac.formatMac() in macs && node.status == "Online"
            } ?: false
            val route = if (online) {
                NavRoute.WaitForPairingToCompleteScreenToTroubleshootExtenderSuccessScreen.route
            } else {
                NavRoute.WaitForPairingToCompleteScreenToContactSupportScreen.route + "/" + chatIntent
            }
            navigationChannel.send(UiEvent.NavigateTo(route))
        }
    }

    /** The names offered for a new extender: six fixed ones, then the one the user typed. */
    fun getFriendlyNames(): List<String> =
        getApplication<Application>().resources.getStringArray(R.array.xtend_room_names).toList() +
            listOf(roomOptions).filter { it.isNotEmpty() }

    /** A name the user typed; offered after the fixed ones. */
    fun updateCustomName(name: String) {
        roomOptions = name
    }

    /** Saves the chosen name on the extender that just paired. */
    fun updateFriendlyName(name: String) {
        getUiScope().launch {
            val result = extendUseCase.updateFriendlyName(name)
            CMAAnalytics.logEvent(logTag, "updateFriendlyName $name: $result")
        }
    }

    /** Watches whether the app rating should be asked for; when so, the screen is told via eventFlow. */
    fun onScreenStarted() {
        getUiScope().launch {
            appRatingManager.showRatingIfNeeded { showRating ->
                if (showRating) {
                    getUiScope().launch { startupFlowCollector(this@ExtendViewModel) }
                }
            }
        }
    }

    /** Starts the app-review countdown for the screen. */
    fun requestAppRating(screenName: String) {
        getUiScope().launch { appReviewManager.startTimerForScreen(screenName) }
    }

    suspend fun showAppReview(context: Context, screenName: String) {
        appReviewManager.evaluateScreen(context, screenName)
    }

    fun dismissAppReview() {
        appReviewManager.cancelTimer()
    }

    private fun loadRegionOptions() {
        getUiScope().launch {
            val isEast = with(AppUtil) { extendUseCase.getRegion().isEastRegion() }
            customerSupportOption = ConfigState.getConfigItemByKey(
                if (isEast) "customer_support_opt_east" else "customer_support_opt_west"
            )
            returnOption = if (isEast) {
                "https://www.provider-east.example/upgrades#/myorders"
            } else {
                "https://help.provider-west.example/return"
            }
        }
    }

    private fun extenderImage(): Int = when {
        is6EDevice -> R.drawable.ic_optimum_extender_6e
        wifiType == WifiType.WIFI6 -> R.drawable.ic_optimum_extender
        else -> R.drawable.icon_wifi_extender
    }

    /** "extender5_…", "extender6_…" or "extender6e_…" followed by the step's name. */
    private fun analyticsNameFor(type: XtendScreenType): String {
        val prefix = when {
            wifiType == WifiType.WIFI6 && is6EDevice -> "extender6e_"
            wifiType == WifiType.WIFI6 -> "extender6_"
            else -> "extender5_"
        }
        return prefix + type.name.lowercase()
    }
}
