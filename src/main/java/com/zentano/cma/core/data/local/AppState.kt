/*
 * Holds app-wide session, account, device and screen-flow state in a single object that any code
 * in the process can read and write. Plain vars only hold values, while the MutableStateFlow and
 * Compose mutableStateOf fields also notify their observers when written. Three reset methods each
 * restore a different subset of fields, so callers must pick the one that matches the flow being
 * ended.
 */
package com.zentano.cma.core.data.local

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import app.extender.ExtenderUseCase
import app.navigation.NavRoute
import app.restart2.RestartEquipment
import app.wifi.SpeedTestUseCase
import app.wifi.extender.ConnectionState
import com.zentano.cma.core.data.local.model.UserAccountInfo
import com.zentano.cma.feature_mywifi.data.model.DeviceModel
import com.zentano.cma.feature_mywifi.data.model.UserDeviceType
import com.zentano.cma.feature_mywifi.data.model.lightspeed.GetOperationalStatusResponse
import com.zentano.cma.feature_mywifi.data.model.lightspeed.HomeQoe
import kotlinx.coroutines.flow.MutableStateFlow
import app.logging.Logger

object AppState {
    var isMauiSessionExpired = false
    var isQuickPayFlow = false
    var reAuthRoute = NavRoute.HomeToQuickPayLandingScreen.route
    var isDeviceAsignment = false
    var isCancelClicked = false
    var isExtendSixPairFailsMultipleTime = false
    var isExtendFivePairFailsMultipleTime = false
    var isUnableToSeeCorrectLightPatternMultipleTime = false
    /**
     * The flow object is kept and only its value is replaced in clear, so existing collectors go
     * on receiving updates.
     */
    var wlanDetail = MutableStateFlow(com.zentano.cma.feature_mywifi.domain.model.WlanDetail())
    var accountInfo = UserAccountInfo()
    var userDeviceType = UserDeviceType.AOR
    var deviceModel = DeviceModel()
    var personNameForDisplay: String = ""

    /**
     * Reset by resetSignOutState, not by clear, so clearing account data leaves a pending expiry
     * visible to observers.
     */
    var isSessionExpired = MutableStateFlow(false)
    var isSignOutTriggered = false
    var signOutAction = false
    var logoScale = 0f
    var optimumTxtPositionY: Dp = Dp(0f)
    var showFadeInAnimationInHome = false
    var showNotificationSlideInAnimationInHome = mutableStateOf(false)
    var holdNotificationSlideIn = false
    var homeBackRefresh = false
    var isMyHouseHoldGreyLine = false
    var showHomeNotificationSlideAnimationOnProfileBack = false
    var isFirstUserExperience = false
    var isComingFromGreetingScreen = false
    var extendInstallWithoutUsingHomeNetwork = false
    var isExtendProactiveFlowFromPhoneNotConnectedScreen = false
    var isExtendProactiveAPIFails = false
    var proactiveTooCloseAttempt = 0
    var isChatWindowOpen = false

    /**
     * isLoadingScreenFail is declared further down, but object properties are initialized before
     * any method runs, so the order of declarations has no effect here.
     */
    fun resetSignOutState() {
        isSessionExpired.value = false
        isSignOutTriggered = false
        isLoadingScreenFail = false
    }

    /**
     * Restores reAuthRoute to the same default it is declared with, so later re-auth starts from
     * the quick-pay landing route again.
     */
    fun resetMauiExpiredSessionState() {
        isMauiSessionExpired = false
        isQuickPayFlow = false
        reAuthRoute = NavRoute.HomeToQuickPayLandingScreen.route
    }

    var isLoadingScreenFail = false
    var isLoadingScreenFailForBusiness = false
    var isManualPairingWPSFail = false
    /**
     * Starts as Pending, and clear returns it to Pending, so Wi-Fi status observers recompose on
     * each reset.
     */
    var wifiStatus = mutableStateOf<ConnectionState>(ConnectionState.Pending)
    var speedPlan = SpeedTestUseCase.Priority.LOW
    var deadZoneApiError = false
    var mac: String = ""
    var installExtendStartPoint: String = "install_extend_from_account"
    var extendIsInHome = false
    var smartWIFIType: ExtenderUseCase.WifiType = ExtenderUseCase.WifiType.WIFI5
    var billPayAccountName = ""
    var listPaymentMethodName = ""
    var isProfileAdd = false
    var profilePagerState = 0
    var isQuickPayAnimation = false
    var isOutageFound = false
    var isMyAccountVisible = false
    var isMoreOptionVisible = false
    var isFromAddCardFlow = false
    var isFromMoreOptions = false
    var homeqoeScoreResponse: List<HomeQoe> = ArrayList()
    var operationalStatusResponse = mutableStateOf(GetOperationalStatusResponse())
    var restartEquipment = RestartEquipment()
    var identifySaveCardFlow = false
    var identifyChoosePaymentFlow = 0
    var isSignOutTriggeredState = MutableStateFlow(false)

    /**
     * Resets account, device, extender, payment-name and home-animation fields to their declared
     * defaults. Some fields keep their values, such as isSessionExpired, isSignOutTriggered,
     * isMauiSessionExpired, reAuthRoute, isLoadingScreenFail, speedPlan, listPaymentMethodName and
     * operationalStatusResponse; those are reset only by the other two methods or not at all.
     */
    fun clear() {
        // Runs before billPayAccountName is blanked, so the log shows the name being discarded.
        Logger.log("App state clear -->  $billPayAccountName")
        wlanDetail.value = com.zentano.cma.feature_mywifi.domain.model.WlanDetail()
        accountInfo = UserAccountInfo()
        userDeviceType = UserDeviceType.AOR
        deviceModel = DeviceModel()
        personNameForDisplay = ""
        wifiStatus.value = ConnectionState.Pending
        isLoadingScreenFailForBusiness = false
        isFromMoreOptions = false
        isCancelClicked = false
        isDeviceAsignment = false
        isExtendSixPairFailsMultipleTime = false
        isExtendFivePairFailsMultipleTime = false
        isUnableToSeeCorrectLightPatternMultipleTime = false
        mac = ""
        installExtendStartPoint = "install_extend_from_account"
        extendIsInHome = false
        smartWIFIType = ExtenderUseCase.WifiType.WIFI5
        billPayAccountName = ""
        profilePagerState = 0
        isOutageFound = false
        isMyAccountVisible = false
        isMoreOptionVisible = false
        // Assigns a new empty list instead of emptying the old one, so a reference held elsewhere
        // still sees the old scores.
        homeqoeScoreResponse = arrayListOf()
        restartEquipment = RestartEquipment()
        // Only this flow form of the sign-out flag is reset here; the plain isSignOutTriggered is
        // reset by resetSignOutState.
        isSignOutTriggeredState.value = false
        signOutAction = false
        logoScale = 0f
        optimumTxtPositionY = Dp(0f)
        // Set to true, unlike its declared false, so the home fade-in plays on the first home
        // screen after a clear.
        showFadeInAnimationInHome = true
        showHomeNotificationSlideAnimationOnProfileBack = false
        isFirstUserExperience = false
        isComingFromGreetingScreen = false
        extendInstallWithoutUsingHomeNetwork = false
        isExtendProactiveFlowFromPhoneNotConnectedScreen = false
        isExtendProactiveAPIFails = false
        proactiveTooCloseAttempt = 0
        isChatWindowOpen = false
        homeBackRefresh = false
    }
}
