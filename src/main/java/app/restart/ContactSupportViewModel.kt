/*
 * Holds the state behind a contact-support screen and builds its content from the kind of screen
 * it is asked to show. A caller first stores a DeviceInfo through setTroubleshootState, and
 * getScreenRoute and parts of updateContactScreen read its connection status to pick cancel and
 * back routes. updateContactScreen turns a screen-type string into a ContactScreenState of
 * localized texts, button links and analytics tags, which the UI reads through getContactState.
 * The processing and submitted flags are plain fields, and onStart refreshes the processing flag
 * from the equipment type each time the lifecycle starts.
 */
package app.restart

import com.zentano.cma.R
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
import timber.log.Timber
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class ContactSupportViewModel @Inject constructor(
    application: Application,
    private val contactScreenUseCase: SuppressListUseCase,
    private val stringResourceProvider: StringResourcesProvider
) : ScopedViewModel(application) {
    /**
     * Compose snapshot state, so composables that read getContactState during composition
     * recompose when setContactState replaces the value; it holds a default ContactScreenState
     * until updateContactScreen sets one.
     */
    private val contactState = mutableStateOf(ContactScreenState())
    /**
     * Starts as a default DeviceInfo; until setTroubleshootState is called, getScreenRoute and the
     * extender-return case route by that default's connection status.
     */
    private val troubleshootState = mutableStateOf(DeviceInfo())

    /**
     * Plain fields rather than Compose state, so changing them does not by itself trigger
     * recomposition; readers have to query isProcessing and isSubmitted.
     */
    private var isProcessing: Boolean = false
    private var isSubmitted: Boolean = false

    private val logTag = "ContactSupportViewModel"
    fun setSubmitted(isSubmitted: Boolean) {
        this.isSubmitted = isSubmitted
    }

    /**
     * Asks the use case for the equipment type inside a coroutine on the default scope and stores
     * whether WiFiUtils counts it as a 6E device in the processing flag, so the flag changes only
     * after that call returns, not when this method returns.
     */
    fun check6EDevice() {
        getDefaultScope().launch {
            setProcessing(WiFiUtils().is6EDevice(contactScreenUseCase.getEquipmentType()))
        }
    }

    /**
     * Needs to be called before updateContactScreen or getScreenRoute, since both read the
     * connection status from this value at the moment they run.
     */
    fun setTroubleshootState(troubleshootState: DeviceInfo) {
        this.troubleshootState.value = troubleshootState
    }

    fun getScreenRoute(): String {
        // Maps the current connection status to a contact screen type. Offline, Partial, TalveLia
        // and RouterOffline are matched by type, while the names after a comma are matched by
        // equality; any status not listed falls to WIFI_HOME_SCREEN.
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
        // Example: a Partial status gives WIFI_DETAIL_SCREEN, so the result is the cancel-screen
        // route, a slash, then the string form of WIFI_DETAIL_SCREEN.
        return NavRoute.ToTroubleshootCancelScreen.route + "/" + contactScreenType
    }

    fun updateContactScreen(screenType: String) {
        // Every requested screen type is logged, including ones the when below does not handle;
        // for those, the else branch leaves the current contact state untouched.
        CMAAnalytics.logEvent(logTag, "updateContactScreenByScreen ScreenType-$screenType")
        when (screenType.parseEnum()) {
            DeviceScreens.VIDEO_TROUBLE_SHOOT_SCREEN -> {
                // This case, like the next two and the restart case, sets state from a launched
                // coroutine, so the new content appears after this method returns; the
                // network-down and troubleshoot cases set it before returning.
                getDefaultScope().launch {
                    setContactState(
                        contactScreenState = ContactScreenState(
                            header = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING),
                            contentText = stringResourceProvider.getString(R.string.PLEASE_WAIT),
                            showFirstItem = true,
                            cancelButtonLink = topRouterRoute()
                        )
                    )
                }
            }

            // Same header as the case above but with the cant-find text, video chat turned on and
            // cancel leading to videoRoute.
            DeviceScreens.VIDEO_LOOKING_FOR_SCREEN_SECOND_FAIL -> {
                getDefaultScope().launch {
                    setContactState(
                        contactScreenState = ContactScreenState(
                            header = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING),
                            contentText = stringResourceProvider.getString(R.string.CANT_FIND),
                            showFirstItem = true,
                            isVideoStreamChat = true,
                            cancelButtonLink = videoRoute()
                        )
                    )
                }
            }

            // Differs from the case above only in its cancel link, which goes to installRoute.
            DeviceScreens.INSTALL_EXTENDER -> {
                getDefaultScope().launch {
                    setContactState(
                        contactScreenState = ContactScreenState(
                            header = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING),
                            contentText = stringResourceProvider.getString(R.string.CANT_FIND),
                            showFirstItem = true,
                            isVideoStreamChat = true,
                            cancelButtonLink = installRoute()
                        )
                    )
                }
            }

            DeviceScreens.EXTENDER_RETURN_SCREEN -> {
                getDefaultScope().launch {

                    val title = stringResourceProvider.getString(R.string.EXTENDER_ERROR_TITLE)
                    val description =
                        stringResourceProvider.getString(R.string.PROCEED_TROUBLESHOOT_DESC)
                    // Holds the reschedule text shown on the first bottom button.
                    val isProceedDescription =
                        stringResourceProvider.getString(R.string.RESCHEDULE_MESSAGE)
                    // The region from the use case decides which help page the first bottom button
                    // opens.
                    val isEastRegion = with(AppUtil) { contactScreenUseCase.getRegion().isEastRegion() }
                    val url = if (isEastRegion)
                        "https://www.provider-east.example/upgrades#/myorders"
                    else
                        "https://help.provider-west.example/return"

                    val btnTitle = stringResourceProvider.getString(R.string.btn_next)

                    // Picks the second button's target from the connection status. Unlike
                    // getScreenRoute, Home falls to the else branch here and leads to the wifi
                    // home route, while Offline and Online both lead to the home route.
                    val navRoute =
                        when (getTroubleshootState().connectionStatus) {
                            is ConnectionStatus.Offline, ConnectionStatus.Online -> {
                                NavRoute.TroubleshootScreenToHome.route
                            }

                            is ConnectionStatus.Partial -> {
                                NavRoute.ToWifiDetailScreen.route
                            }

                            else -> {
                                NavRoute.ToWifiHomeScreen.route
                            }
                        }

                    // The cancel button goes to the troubleshoot cancel route for the current
                    // status.
                    val screenRoute = getScreenRoute()

                    setContactState(
                        contactScreenState = ContactScreenState(
                            header = title,
                            contentText = description,
                            isWebViewContent = true,
                            bottomViewFirstButtonText = isProceedDescription,
                            bottomViewSecondButtonText = btnTitle,
                            showBottomView = true,
                            bottomViewSecondButtonLink = navRoute,
                            bottomViewFirstButtonLink = url,
                            cancelButtonLink = screenRoute
                        )
                    )
                }
            }


            DeviceScreens.TROUBLE_SHOOT_NETWORK_DOWN -> {
                // Built without a coroutine. getDeviceType is called three times, logging an
                // analytics event each time; when it returns the new-device string (account type
                // with_unmanaged_router), the header is the restart title, the body is empty and
                // the analytics tag gains the modem suffix, otherwise the network-down title is
                // the header and the restart title becomes the body.
                setContactState(
                    contactScreenState = ContactScreenState(
                        header =
                        if (getDeviceType() == stringResourceProvider.getString(R.string.NEW_DEVICE)) {
                            stringResourceProvider.getString(R.string.RESTART_NETWORK_TITLE)
                        } else {
                            stringResourceProvider.getString(R.string.NETWORK_DOWN_TITLE)
                        },
                        contentText =
                        if (getDeviceType() == stringResourceProvider.getString(R.string.NEW_DEVICE)) {
                            ""
                        } else {
                            stringResourceProvider.getString(R.string.RESTART_NETWORK_TITLE)
                        },
                        bottomViewFirstButtonText =
                        stringResourceProvider.getString(R.string.TRY_RESTARTING_NETWORK),
                        showBottomView = true,
                        bottomViewFirstButtonLink = NavRoute.RestartDevicesToManualRestartScreen.route + "/" + ScreenType.GO_TO_YOUR_SCREEN,
                        cancelButtonLink = getScreenRoute(),
                        googleAnalyticsTxt =
                        if (getDeviceType() == stringResourceProvider.getString(R.string.NEW_DEVICE)) {
                            "ts_manual_restart_modem"
                        } else {
                            "ts_manual_restart"
                        },
                    )
                )
            }

            // Both screen types share one layout: the header and first button text are formatted
            // with the device type and the description with the number 5, and only the first
            // button's route suffix tells the two apart, found by parsing screenType a second
            // time.
            DeviceScreens.TROUBLE_SHOOT_SCREEN, DeviceScreens.SPEED_TEST_SCREEN -> {
                setContactState(
                    contactScreenState = ContactScreenState(
                        header =
                        stringResourceProvider.getString(R.string.UNABLE_ISSUE_TITLE, getDeviceType()),
                        contentText =
                        stringResourceProvider.getString(R.string.UNABLE_ISSUE_DESC, 5),
                        showBottomView = true,
                        bottomViewFirstButtonText = stringResourceProvider.getString(
                            R.string.TROUBLE_SHOOT_PROCEED_DESC,
                            getDeviceType()
                        ),
                        bottomViewSecondButtonText = stringResourceProvider.getString(R.string.btn_next),
                        bottomViewFirstButtonLink = if (screenType.parseEnum() == DeviceScreens.SPEED_TEST_SCREEN) {
                            NavRoute.GoToRestartDevicesScreen.route + "/speed_test_screen"
                        } else {
                            NavRoute.GoToRestartDevicesScreen.route + "/trouble_shoot_screen"
                        },
                        bottomViewSecondButtonLink = NavRoute.BackToInternetTroubleShootScreen.route,
                        cancelButtonLink = NavRoute.ToWifiHomeScreen.route,
                        googleAnalyticsTxt = "systemic_restart"
                    )
                )
            }

            DeviceScreens.RESTART_DEVICES_SCREEN -> {
                getDefaultScope().launch {
                    // The support number comes from configuration; an empty value falls back to
                    // the literal below, so the telephone field is never empty.
                    var phoneNumber = ConfigState.getConfigItemByKey("troubleshooting_support")

                    if (phoneNumber.isEmpty()) {
                        phoneNumber = "18005550199"
                    }

                    // The chosen number is written both to analytics and to the Timber log under
                    // the Restarting tag.
                    CMAAnalytics.logEvent(logTag, "Restarting phoneNumber-$phoneNumber")
                    Timber.tag("Restarting").i("phoneNumber - %s", phoneNumber)
                    val titleText = stringResourceProvider.getString(R.string.SPEED_TEST_CONNECTING)

                    // Holds the cancel route from getScreenRoute for the current connection
                    // status.
                    val ansList =
                        getScreenRoute()
                    setContactState(
                        contactScreenState = ContactScreenState(
                            header = titleText,
                            contentText = stringResourceProvider.getString(R.string.RESTART_DESC),
                            firstItemText = stringResourceProvider.getString(R.string.RESTART_SUB_DESC),
                            showFirstItem = true,
                            telephone = phoneNumber,
                            cancelButtonLink = ansList,
                            googleAnalyticsTxt = "ts_contact_support"
                        )
                    )
                }
            }

            else -> {}
        }
    }


    /**
     * Re-runs the 6E check each time onStart is called, after the base class handling.
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        check6EDevice()
    }

    fun getContactState(): ContactScreenState {
        return contactState.value
    }

    /**
     * Maps the account type held in AppState to a localized device label: the managed legacy
     * router type gives the router string, the unmanaged router type gives the new-device string,
     * and anything else, including an empty type, gives the default device string. Each call also
     * logs an analytics event.
     */
    fun getDeviceType(): String {
        CMAAnalytics.logEvent(logTag, "getDeviceType ${AppState.accountInfo.accountType}")
        return when (AppState.accountInfo.accountType) {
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
     * Adds the MACs of whatever troubleshoot state is current at call time.
     */
    suspend fun sendTroubleshootRequest() {
        contactScreenUseCase.replaceSuppressList(getTroubleshootState().macAddress)
    }

    /**
     * check6EDevice writes this from its coroutine, and it can also be set directly; whichever
     * write comes last wins.
     */
    fun setProcessing(isProcessing: Boolean) {
        this.isProcessing = isProcessing
    }


    /**
     * Replaces the whole state object, so any field not passed to the new ContactScreenState takes
     * its default instead of keeping an earlier value.
     */
    fun setContactState(contactScreenState: ContactScreenState) {
        contactState.value = contactScreenState
    }


}
