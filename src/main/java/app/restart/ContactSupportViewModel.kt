package app.restart

import android.app.Application
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LifecycleOwner
import app.navigation.NavRoute
import app.restart2.ConnectionStatus
import app.restart2.ContactScreenType
import app.restart2.DeviceInfo
import app.restart2.ScreenType
import app.restart2.installRoute
import app.restart2.topRouterRoute
import app.restart2.videoRoute
import app.ui.DeviceScreens
import app.ui.parseEnum
import app.wifi.SuppressListUseCase
import com.zentano.cma.core.data.local.AppState
import com.zentano.cma.core.data.local.ConfigState
import com.zentano.cma.core.presentation.ScopedViewModel
import com.zentano.cma.core.util.AppUtil
import com.zentano.cma.core.util.CMAAnalytics
import com.zentano.cma.core.util.StringResourcesProvider
import com.zentano.cma.core.util.WiFiUtils
import com.zentano.cma.feature_mywifi.data.model.routersettings.ContactScreenState
import kotlinx.coroutines.launch

/**
 * Keeps the contact screen content and the troubleshoot device info as Compose state, so the UI
 * recomposes when either is replaced.
 */
class ContactSupportViewModel(
    application: Application,
    private val contactScreenUseCase: SuppressListUseCase,
    private val stringResourceProvider: StringResourcesProvider
) : ScopedViewModel(application) {
    private val contactState = mutableStateOf(ContactScreenState())
    private val troubleshootState = mutableStateOf(DeviceInfo())

    /**
     * isProcessing ends up holding the 6E check result from check6EDevice; isSubmitted changes
     * only through setSubmitted.
     */
    private var isProcessing: Boolean = false
    private var isSubmitted: Boolean = false

    private val logTag = "ContactSupportViewModel"
    fun setSubmitted(isSubmitted: Boolean) {
        this.isSubmitted = isSubmitted
    }

    /**
     * Runs on defaultScope, so isProcessing keeps its old value until the data store read and the
     * 6E check finish.
     */
    fun check6EDevice() {
        defaultScope.launch {
            setProcessing(WiFiUtils().is6EDevice(contactScreenUseCase.getDataStore()))
        }
    }

    fun setTroubleshootState(troubleshootState: DeviceInfo) {
        this.troubleshootState.value = troubleshootState
    }

    /**
     * The route depends on the current troubleshoot state, so setTroubleshootState must run first.
     * For example, Partial gives the cancel-screen route + "/" + WIFI_DETAIL_SCREEN.
     */
    fun getScreenRoute(): String {
        val contactScreenType = when (getTroubleshootState().connectionStatus) {

            is ConnectionStatus.Offline, ConnectionStatus.Online, ConnectionStatus.Home -> {
                ContactScreenType.HOME_SCREEN
            }

            is ConnectionStatus.Partial, ConnectionStatus.WifiDetail -> {
                ContactScreenType.WIFI_DETAIL_SCREEN
            }

            is ConnectionStatus.TalveLia -> {
                ContactScreenType.VIDEO_TROUBLESHOOT_SCREEN
            }

            is ConnectionStatus.RouterOffline -> {
                ContactScreenType.ROUTER_OFFLINE_SCREEN
            }

            else -> {
                ContactScreenType.WIFI_HOME_SCREEN
            }
        }
        return NavRoute.ToTroubleshootCancelScreen.getRoute() + "/" + contactScreenType
    }

    /**
     * Branches that launch on defaultScope replace the contact state later. getContactState read
     * straight after this call may still return the previous state for them. The network-down and
     * trouble-shoot branches set it at once. An unknown screenType leaves the state unchanged.
     */
    fun updateContactScreen(screenType: String) {
        CMAAnalytics.logEvent(logTag, "updateContactScreenByScreen ScreenType-$screenType")
        when (parseEnum(screenType)) {
            DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN -> {
                defaultScope.launch {
                    setContactState(
                        contactScreenState = ContactScreenState(
                            titleText = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING),
                            descriptionText = stringResourceProvider.getString(R.string.PLEASE_WAIT),
                            isLoadingVisible = true,
                            ansList = topRouterRoute()
                        )
                    )
                }
            }

            DeviceScreens.VIDEO_LOOKING_FOR_SCREEN_SECOND_FAIL -> {
                defaultScope.launch {
                    setContactState(
                        contactScreenState = ContactScreenState(
                            titleText = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING),
                            descriptionText = stringResourceProvider.getString(R.string.CANT_FIND),
                            isLoadingVisible = true,
                            isSecondFailure = true,
                            ansList = videoRoute()
                        )
                    )
                }
            }

            DeviceScreens.INSTALL_EXTENDER -> {
                defaultScope.launch {
                    setContactState(
                        contactScreenState = ContactScreenState(
                            titleText = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING),
                            descriptionText = stringResourceProvider.getString(R.string.CANT_FIND),
                            isLoadingVisible = true,
                            isSecondFailure = true,
                            ansList = installRoute()
                        )
                    )
                }
            }

            DeviceScreens.EXTENDER_RETURN_SCREEN -> {
                defaultScope.launch {

                    val title = stringResourceProvider.getString(R.string.EXTENDER_ERROR_TITLE)
                    val description =
                        stringResourceProvider.getString(R.string.PROCEED_TROUBLESHOOT_DESC)
                    val isProceedDescription =
                        stringResourceProvider.getString(R.string.RESCHEDULE_MESSAGE)
                    // Region chooses which of the two return pages the proceed button opens.
                    val isEastRegion = AppUtil.isEastRegion(contactScreenUseCase.getRegion().toString())
                    val url = if (isEastRegion)
                        "https://www.provider-east.example/upgrades#/myorders"
                    else
                        "https://help.provider-west.example/return"

                    val btnTitle = stringResourceProvider.getString(R.string.btn_next)

                    // This back route is not the same mapping as getScreenRoute. Here Home falls
                    // to the else branch, while getScreenRoute maps Home to HOME_SCREEN.
                    val navRoute =
                        when (getTroubleshootState().connectionStatus) {
                            is ConnectionStatus.Offline, ConnectionStatus.Online -> {
                                NavRoute.TroubleshootScreenToHome.getRoute()
                            }

                            is ConnectionStatus.Partial -> {
                                NavRoute.ToWifiDetailScreen.getRoute()
                            }

                            else -> {
                                NavRoute.ToWifiHomeScreen.getRoute()
                            }
                        }

                    val screenRoute = getScreenRoute()

                    setContactState(
                        contactScreenState = ContactScreenState(
                            titleText = title,
                            descriptionText = description,
                            isProceedBtnVisible = true,
                            isProceedDescription = isProceedDescription,
                            isProceedText = btnTitle,
                            isSuccessVisible = true,
                            goToYourRoute = navRoute,
                            proceedRoute = url,
                            ansList = screenRoute
                        )
                    )
                }
            }


            // getDeviceType is compared with the localized NEW_DEVICE text, so this holds only for
            // the "with_unmanaged_router" account type. That case gets the restart title with an
            // empty description and the modem sub tag.
            DeviceScreens.TROUBLE_SHOOT_NETWORK_DOWN -> {
                setContactState(
                    contactScreenState = ContactScreenState(
                        titleText =
                        if (getDeviceType() == stringResourceProvider.getString(R.string.NEW_DEVICE)) {
                            stringResourceProvider.getString(R.string.RESTART_NETWORK_TITLE)
                        } else {
                            stringResourceProvider.getString(R.string.NETWORK_DOWN_TITLE)
                        },
                        descriptionText =
                        if (getDeviceType() == stringResourceProvider.getString(R.string.NEW_DEVICE)) {
                            ""
                        } else {
                            stringResourceProvider.getString(R.string.RESTART_NETWORK_TITLE)
                        },
                        isProceedDescription =
                        stringResourceProvider.getString(R.string.TRY_RESTARTING_NETWORK),
                        isSuccessVisible = true,
                        proceedRoute = NavRoute.RestartDevicesToManualRestartScreen.getRoute() + "/" + ScreenType.GO_TO_YOUR_SCREEN,
                        ansList = getScreenRoute(),
                        subTag =
                        if (getDeviceType() == stringResourceProvider.getString(R.string.NEW_DEVICE)) {
                            "ts_manual_restart_modem"
                        } else {
                            "ts_manual_restart"
                        },
                    )
                )
            }

            // The proceed route ends in the source screen name so the restart screen knows which
            // flow it came from.
            DeviceScreens.TROUBLE_SHOOT_SCREEN, DeviceScreens.SPEED_TEST_SCREEN -> {
                setContactState(
                    contactScreenState = ContactScreenState(
                        titleText =
                        stringResourceProvider.getString(R.string.UNABLE_ISSUE_TITLE, getDeviceType()),
                        descriptionText =
                        stringResourceProvider.getString(R.string.UNABLE_ISSUE_DESC, 5),
                        isSuccessVisible = true,
                        isProceedDescription = stringResourceProvider.getString(
                            R.string.TROUBLE_SHOOT_PROCEED_DESC,
                            getDeviceType()
                        ),
                        isProceedText = stringResourceProvider.getString(R.string.btn_next),
                        proceedRoute = if (parseEnum(screenType) == DeviceScreens.SPEED_TEST_SCREEN) {
                            NavRoute.GoToRestartDevicesScreen.getRoute() + "/speed_test_screen"
                        } else {
                            NavRoute.GoToRestartDevicesScreen.getRoute() + "/trouble_shoot_screen"
                        },
                        goToYourRoute = NavRoute.BackToInternetTroubleShootScreen.getRoute(),
                        ansList = NavRoute.ToWifiHomeScreen.getRoute(),
                        subTag = "systemic_restart"
                    )
                )
            }

            DeviceScreens.RESTART_DEVICES_SCREEN -> {
                defaultScope.launch {
                    // An empty config value falls back to the built-in support number, so
                    // phoneNumber is never empty here.
                    var phoneNumber = ConfigState.getConfigItemByKey("troubleshooting_support")

                    if (phoneNumber.isEmpty()) {
                        phoneNumber = "18005550199"
                    }

                    CMAAnalytics.logEvent(logTag, "Restarting phoneNumber-$phoneNumber")
                    tf.a_2.a.i("Restarting").b("phoneNumber - %s", phoneNumber)
                    val titleText = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING)

                    val ansList =
                        getScreenRoute()
                    setContactState(
                        contactScreenState = ContactScreenState(
                            titleText = titleText,
                            descriptionText = stringResourceProvider.getString(R.string.RESTART_DESC),
                            subDescriptionText = stringResourceProvider.getString(R.string.RESTART_SUB_DESC),
                            isLoadingVisible = true,
                            phoneNumber = phoneNumber,
                            ansList = ansList,
                            subTag = "ts_contact_support"
                        )
                    )
                }
            }

            else -> {}
        }
    }


    /**
     * Re-runs the 6E check each time M is called, after the base class handling.
     */
    override fun M(owner: LifecycleOwner) {
        super.M(owner)
        check6EDevice()
    }

    fun getContactState(): ContactScreenState {
        return contactState.value
    }

    /**
     * Logs an analytics event on every call. The network-down branch calls it up to three times
     * per update. Any account type other than the two listed maps to OPTIMUM_DEVICE.
     */
    fun getDeviceType(): String {
        CMAAnalytics.logEvent(logTag, "getDeviceType ${AppState.getAccountInfo().accountType}")
        return when (AppState.getAccountInfo().accountType) {
            "with_managed_legacy_router" -> stringResourceProvider.getString(R.string.ROUTER)
            "with_unmanaged_router" -> stringResourceProvider.getString(R.string.NEW_DEVICE)
            else -> stringResourceProvider.getString(R.string.OPTIMUM_DEVICE)
        }
    }

    fun getTroubleshootState(): DeviceInfo {
        return troubleshootState.value
    }

    fun isProcessing(): Boolean {
        return isProcessing
    }

    fun isSubmitted(): Boolean {
        return isSubmitted
    }

    /**
     * Sends the requestData of whatever troubleshoot state is current at call time.
     */
    suspend fun sendTroubleshootRequest() {
        contactScreenUseCase.sendTroubleshootRequest(getTroubleshootState().requestData)
    }

    fun setProcessing(isProcessing: Boolean) {
        this.isProcessing = isProcessing
    }


    fun setContactState(contactScreenState: ContactScreenState) {
        contactState.value = contactScreenState
    }


}
